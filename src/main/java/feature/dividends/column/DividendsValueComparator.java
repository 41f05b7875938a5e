/*
 * Orders dividend rows by amount, ascending, using Double.compareTo, but only while a marker is
 * set and both sides are Flags. Without a marker it returns 1 when the first argument is a Flags
 * row and 0 otherwise. With a marker set, any mixed or non-Flags pair gives -1.
 */
package feature.dividends.column;

import feature.dividends.Flags;

import java.util.Comparator;

final class DividendsValueComparator implements Comparator {
   @Override
   public final int compare( Object o1, Object o2) {
      String marker = AbstractDividendsColumn.getMarker();
      int result = o1 instanceof Flags ? 1 : 0;
      if( marker != null) {
         if( result != 0 && o2 instanceof Flags) {
            Flags lPrr = (Flags) o1;
            Flags rPrr = (Flags) o2;
            return Double.valueOf( lPrr.getAmount() ).compareTo( Double.valueOf( rPrr.getAmount() ) );
         }
         result = -1;
      }
      return result;
   }
}
