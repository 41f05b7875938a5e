/*
 * Ask price column that hides repeated prices and hides the tick dot on its cell component,
 * leaving tick marks to a cached TickDotRenderer.
 */
package feature.tape.columns;

import com.ib.chart.timesales.Row;
import com.ib.chart.timesales.columns.AskPriceColumn;

import java.awt.Component;

import javax.swing.JLabel;

import jcolumn.PriceTextRenderer;

import jtable.basic.PostRenderer;

/**
 * Ask Price column
 */
class TapeColumnFactory$Factory$5$1 extends AskPriceColumn {
      private PostRenderer m_postRenderer;
      final AskPriceColumnBuilder m_factory;

      TapeColumnFactory$Factory$5$1(AskPriceColumnBuilder factory) {
         m_factory = factory;
      }

      /**
       * The dot location is read once, on the first call, so later location changes do not reach
       * the cached renderer.
       */
      @Override
      public PostRenderer getPostRenderer() {
         if ( m_postRenderer == null ) {
            m_postRenderer = new TickDotRenderer(getTickDotLocation());
         }
         return m_postRenderer;
      }

      @Override
      public void decorate(Component comp) {
         super.decorate(comp);
         if ( comp instanceof PriceTextRenderer) {
            ((PriceTextRenderer) comp).setTickDotHidden();
         }
      }

      @Override
      public void clearRepeatedValue(JLabel label) {
         label.setText(null);
      }

      @Override
      protected boolean hideRepeatedValues() {
         return true;
      }

      /**
       * Repeated means the ask was not updated and the price equals the previous ask price. Size
       * is not compared, so a size-only change still counts as repeated.
       */
      @Override
      public boolean isRepeatedValue(Row row) {
         if ( ! row.isAskUpdated() ) {
            return isSame( row.getAskPrice(), row.getPreviousAskPrice() );
         }
         return false;
      }
   }
