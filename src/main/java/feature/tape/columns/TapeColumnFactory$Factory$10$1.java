/*
 * Exchange column variant whose tooltips only ever report that a value is not available.
 */
package feature.tape.columns;

import com.ib.chart.timesales.Row;
import com.ib.chart.timesales.columns.ExchangeColumn;

import java.awt.event.MouseEvent;

import jtable.basic.CellContext;

import trader.common.tag.Tags;

/**
 * Exchange column
 */
class TapeColumnFactory$Factory$10$1 extends ExchangeColumn {
      final ExchangeColumnBuilder m_factory;

      TapeColumnFactory$Factory$10$1(ExchangeColumnBuilder factory) {
         m_factory = factory;
      }

      /**
       * Returns the not-available text only when the row has no exchange; when an exchange is
       * present there is no tooltip (null).
       */
      @Override
      public String getToolTipText(CellContext<Row> ctx, Row row, MouseEvent evt) {
         String text = row.getExchange();
         return text == null ? Tags.NOT_AVAILABLE.getText() : null;
      }

      @Override
      public String getHeaderToolTip(CellContext<Row> ctx) {
         return Tags.NOT_AVAILABLE.getText();
      }
   }
