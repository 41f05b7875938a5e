package feature.dividends.column;

import feature.company.fundamentals.ui.PriceFormat;

import java.util.Comparator;

import jcolumn.sort.SortContext;

import jtable.basic.CellContext;
import jtable.basic.IColumn;

/**
 * A read-only column of the historical dividends table. Each row is a paid dividend; the column
 * shows one of its dates as text, and rows sort by date and then amount unless a subclass sorts
 * otherwise.
 */
public abstract class BaseHistoricalDividendColumn implements IColumn<Object, CellContext<Object>> {

   private static final int ROW_HEIGHT = 20;

   private final Comparator comparator = new HistoricalValueComparator();

   /** The text of the row's date this column shows. */
   protected abstract String getFormattedDate( PriceFormat format);

   /** One id per column class, so equal columns of different tables match. */
   @Override
   public int getColumnId() {
      return getClass().getName().hashCode();
   }

   public int getRowHeight() {
      return ROW_HEIGHT;
   }

   public Comparator getComparator( SortContext ctx) {
      return comparator;
   }

   @Override
   public Object getCellValue( CellContext<Object> context, Object row) {
      return row instanceof PriceFormat ? getFormattedDate( (PriceFormat) row) : null;
   }

   @Override
   public boolean isEditable( CellContext<Object> context, Object row) {
      return false;
   }

   @Override
   public javax.swing.table.TableCellRenderer getRenderer( CellContext<Object> context) {
      return DividendsRenderer.INSTANCE;
   }
}
