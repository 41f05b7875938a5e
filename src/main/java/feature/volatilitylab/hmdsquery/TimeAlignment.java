package feature.volatilitylab.hmdsquery;

import solleza.xml.Query;

import jutils.CalendarDate;

/**
 * Which end of the queried period a query's date spec marks: the end (data up to the date) or the
 * start (data from the date on).
 */
public enum TimeAlignment {
   /** The spec is the end of the period; the data ends at it. */
   END {
      @Override
      public void setToQuery(Query query, CalendarDate spec) {
         query.setEndTime(spec.toDateTimeString());
      }
   },
   /** The spec is the start of the period; the data begins at it. */
   START {
      @Override
      public void setToQuery(Query query, CalendarDate spec) {
         query.setStartTime(spec.toDateTimeString());
      }
   };

   /** Writes the spec into the query as the date this alignment stands for. */
   public abstract void setToQuery(Query query, CalendarDate spec);
}
