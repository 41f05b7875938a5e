/*
 * Bid size column that hides repeats and has no post renderer or tick dot. It shows the size only
 * when the table's size display setting is not hidden.
 */
package feature.tape.columns;

import com.ib.chart.timesales.Row;
import com.ib.chart.timesales.columns.BidSizeColumn;

import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

import jcolumn.PriceTextRenderer;

import jtable.basic.CellContext;
import jtable.basic.PostRenderer;

/**
 * Bid Size column
 */
class TapeColumnFactory$Factory$3$1 extends BidSizeColumn {
      final BidSizeColumnBuilder m_factory;

      TapeColumnFactory$Factory$3$1(BidSizeColumnBuilder factory) {
         m_factory = factory;
      }
         
      @Override
      public PostRenderer getPostRenderer() {
         return PostRenderer.NONE;
      }
         
      @Override
      protected boolean showSize() {
         return ! this.getTable().getSettings().getSizeDisplay().isHidden();
      }

      /**
       * Cancels the tick dot each time the renderer is handed out, if it is a PriceTextRenderer;
       * other renderers pass through unchanged.
       */
      @Override
      public TableCellRenderer getCellRenderer(CellContext<Row> context) {
         TableCellRenderer renderer = super.getCellRenderer(context);
         if ( renderer instanceof PriceTextRenderer) {
            ((PriceTextRenderer) renderer).cancelTickDot();
         }
         return renderer;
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
       * A row is repeated only when the bid was not updated and both bid price and bid size equal
       * their previous values. For example, price 10.5 and size 200 twice gives true, a size
       * change to 300 gives false, and any bid update gives false.
       */
      @Override
      public boolean isRepeatedValue(Row row) {
         if ( ! row.isBidUpdated() ) {
            return isSame( row.getBidPrice(), row.getPreviousBidPrice() )
                   && isSame( row.getBidSize(), row.getPreviousBidSize() );
         }
         return false;
      }
   }
