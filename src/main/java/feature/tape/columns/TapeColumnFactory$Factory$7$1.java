/*
 * Last price column whose repeat hiding follows the column manager's show-all setting and the
 * contract's tape filter. A tick-dot post renderer is built once, on first use.
 */
package feature.tape.columns;

import com.ib.chart.timesales.Row;
import com.ib.chart.timesales.columns.ColumnManager;
import com.ib.chart.timesales.columns.LastPriceColumn;

import solleza.settings.BidAskSettings;
import solleza.settings.corpEventsKey;
import solleza.xml.TapeFilterParameters;

import javax.swing.JLabel;

import jclient.Contract2;

import jtable.basic.PostRenderer;

class TapeColumnFactory$Factory$7$1 extends LastPriceColumn {
      private PostRenderer m_postRenderer;
      final ColumnManager columnMgr;
      final LastPriceColumnBuilder m_factory;

      TapeColumnFactory$Factory$7$1(LastPriceColumnBuilder factory, ColumnManager columnMgr) {
         m_factory = factory;
         this.columnMgr = columnMgr;
      }

      @Override
      public PostRenderer getPostRenderer() {
         if ( m_postRenderer == null ) {
            m_postRenderer = new TickDotRenderer(getTickDotLocation(),true);
         }
         return m_postRenderer;
      }         

      @Override
      public void clearRepeatedValue(JLabel label) {
         label.setText(null);
      }

      /**
       * Hiding is switched off whenever the column manager shows all values.
       */
      @Override
      protected boolean hideRepeatedValues() {
         return ! this.columnMgr.showAllValues();
      }

      @Override
      public boolean isRepeatedValue(Row row) {
         Contract2 c = row.getContract();
         if ( columnMgr.showAllValues() || Contract2.skipsRepeatCheck(c) ) {
            return false;
         }
         // Precedence makes this two filter cases joined by or. Under the last-price filter, a row
         // is repeated when its price is missing or equal to the previous one, e.g. 10.25 after
         // 10.25. Under the last-size filter, the same test runs on size. Any other filter gives
         // false.
         corpEventsKey filter = TapeFilterParameters.getFilter(c);
         // Double.MAX_VALUE marks a missing value
         return filter == BidAskSettings.LAST_PRICE_FILTER && (row.getLastPrice() == Double.MAX_VALUE
                || row.getLastPrice() == row.getPreviousLastPrice())
                || filter == BidAskSettings.LAST_SIZE_FILTER && (row.getLastSize() == Double.MAX_VALUE
                || row.getLastSize() == row.getPreviousLastSize());
      }
   }
