/*
 * Base for historical dividend columns that show a date taken from a PriceFormat row, with
 * subclasses choosing the date through getExpiry. The date is formatted with
 * CalendarDate.formatDate, rows are 90 high, and sorting uses a HistoricalExpiryComparator bound
 * to this column.
 */
package feature.dividends.column;

import feature.company.fundamentals.ui.PriceFormat;

import java.util.Comparator;

import jcolumn.sort.SortContext;

import jutils.CalendarDate;

import optionmodel.Expiry;

public abstract class HistoricalDividendBaseDateColumn extends BaseHistoricalDividendColumn {

   /**
    * The comparator calls back into getExpiry, so sorting and display use the same date.
    */
   private final Comparator m_comparator = new HistoricalExpiryComparator(this);
   private static final int ROW_HEIGHT = 90;

   protected abstract Expiry getExpiry( PriceFormat format);

   @Override
   protected String getFormattedDate( PriceFormat format) {
      String marker = AbstractDividendsColumn.getMarker();
      Expiry expiry = getExpiry( format);
      if( marker != null) {
         // With a marker set, a row with no date displays as an empty string.
         if( expiry == null) {
            return "";
         }
      }
      return CalendarDate.formatDate( expiry.getCalendar().getTimeInMillis() );
   }

   @Override
   public int getRowHeight() {
      return ROW_HEIGHT;
   }

   @Override
   public Comparator getComparator( SortContext ctx) {
      return this.m_comparator;
   }
}
