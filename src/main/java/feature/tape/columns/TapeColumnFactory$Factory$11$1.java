/*
 * Condition column variant with a lazily built tick-dot post renderer and not-available tooltips.
 */
package feature.tape.columns;

import com.ib.chart.timesales.Row;
import com.ib.chart.timesales.columns.ConditionColumn;

import java.awt.event.MouseEvent;

import jtable.basic.CellContext;
import jtable.basic.PostRenderer;

import qmor.tickdot.TickDotLocation;

import trader.common.tag.Tags;

/**
 * Condition column
 */
class TapeColumnFactory$Factory$11$1 extends ConditionColumn {
      private PostRenderer m_postRenderer;
      final ConditionColumnBuilder m_factory;

      TapeColumnFactory$Factory$11$1(ConditionColumnBuilder factory) {
         m_factory = factory;
      }

      /**
       * Built on first use with no dot location, then reused for every later call on this column.
       */
      @Override
      public PostRenderer getPostRenderer() {
         if ( m_postRenderer == null ) {
            m_postRenderer = new TickDotRenderer(TickDotLocation.NONE,true);
         }
         return m_postRenderer;
      }

      /**
       * A tooltip appears only for rows without conditions, and then says the value is not
       * available; the header tooltip always says so.
       */
      @Override
      public String getToolTipText(CellContext<Row> ctx, Row row, MouseEvent evt) {
         String text = row.getConditions();
         return text == null ? Tags.NOT_AVAILABLE.getText() : null;
      }

      @Override
      public String getHeaderToolTip(CellContext<Row> ctx) {
         return Tags.NOT_AVAILABLE.getText();
      }
   }
