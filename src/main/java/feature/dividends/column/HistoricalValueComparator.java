/*
 * Orders historical PriceFormat rows by date, then by amount when the dates match. This applies
 * only while a marker is set and both sides are PriceFormat. Otherwise it returns 1 for a
 * PriceFormat first argument and 0 for anything else when there is no marker, and -1 when there is
 * one.
 */
package feature.dividends.column;

import feature.company.fundamentals.ui.PriceFormat;

import java.util.Comparator;

final class HistoricalValueComparator implements Comparator {
   @Override
   public final int compare( Object o1, Object o2) {
      String marker = AbstractDividendsColumn.getMarker();
      int result = o1 instanceof PriceFormat ? 1 : 0;
      if( marker != null) {
         if( result != 0 && o2 instanceof PriceFormat) {
            PriceFormat lDa = (PriceFormat) o1;
            PriceFormat rDa = (PriceFormat) o2;
            int comparisonResult = lDa.getDate().compareTo( rDa.getDate() );
            // Example: two rows dated the same day with amounts 0.50 and 0.75 compare as -1.
            if( comparisonResult == 0) {
               return Double.valueOf( lDa.getAmount() ).compareTo( Double.valueOf( rDa.getAmount() ) );
            }
            return comparisonResult;
         }
         result = -1;
      }
      return result;
   }
}
