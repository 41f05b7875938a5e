package trader.order.confirm.muni;

import java.util.Comparator;

import jcolumn.sort.ComparatorFactory;
import jcolumn.sort.SortContext;

/**
 * Row comparator of a bonds table that sorts by the comparator of its current sort column.
 * Subclasses put rows of their own ahead of the column order and fall back to compare here. A
 * new sort (applySort) swaps the column comparator in place, so the table keeps the same sorter.
 */
class ColumnSorter<T> implements Comparator<T> {
   private volatile Comparator<? super T> comparator;

   ColumnSorter(Comparator<? super T> comparator) {
      this.comparator = comparator;
   }

   /** Orders two rows by the column comparator; without one every pair ranks equal. */
   @Override
   public int compare(T first, T second) {
      Comparator<? super T> current = this.comparator;
      return current == null ? 0 : current.compare(first, second);
   }

   public Comparator<? super T> getComparator() {
      return this.comparator;
   }

   public void setComparator(Comparator<? super T> comparator) {
      this.comparator = comparator;
   }

   /**
    * Takes the comparator the factory makes for the sort context (none without a factory) and
    * returns this sorter, now sorting that way.
    */
   @SuppressWarnings("unchecked")
   public ColumnSorter<T> applySort(SortContext context, ComparatorFactory factory) {
      this.setComparator(factory == null ? null : (Comparator<? super T>) factory.comparatorFor(context));
      return this;
   }
}
