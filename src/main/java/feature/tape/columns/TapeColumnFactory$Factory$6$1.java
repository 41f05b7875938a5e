/*
 * Ask size column that hides repeats and has no post renderer or tick dot. It shows the size only
 * when the table's size display setting is not hidden.
 */
package feature.tape.columns;

import com.ib.chart.timesales.Row;
import com.ib.chart.timesales.columns.AskSizeColumn;

import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

import jcolumn.PriceTextRenderer;

import jtable.basic.CellContext;
import jtable.basic.PostRenderer;

/**
 * Ask Size column
 */
class TapeColumnFactory$Factory$6$1 extends AskSizeColumn {
      final AskSizeColumnBuilder m_factory;

      TapeColumnFactory$Factory$6$1(AskSizeColumnBuilder factory) {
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
         TableCellRenderer cellRenderer = super.getCellRenderer(context);
         if ( cellRenderer instanceof PriceTextRenderer) {
            ((PriceTextRenderer) cellRenderer).cancelTickDot();
         }
         return cellRenderer;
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
       * A row is repeated only when the ask was not updated and both ask price and ask size equal
       * their previous values. For example, price 10.5 and size 200 twice gives true, a size
       * change to 300 gives false, and any ask update gives false.
       */
      @Override
      public boolean isRepeatedValue(Row row) {
         if ( ! row.isAskUpdated() ) {
            return isSame( row.getAskPrice(), row.getPreviousAskPrice() )
                   && isSame( row.getAskSize(), row.getPreviousAskSize() );
         }
         return false;
      }
   }
