/*
 * Carries the time period, spec date and alignment of a query and writes them into a Query.
 */
package feature.volatilitylab.hmdsquery;

import solleza.settings.TimePeriod;
import solleza.xml.Query;

import jutils.CalendarDate;
import jutils.data.Triple;

public class QueryOptions extends Triple<TimePeriod, CalendarDate, TimeAlignment> {
   public TimePeriod getPeriod() {
      return super.getFirst();
   }

   public CalendarDate getSpec() {
      return super.getSecond();
   }

   public TimeAlignment getAlignment() {
      return super.getThird();
   }

   public QueryOptions(TimePeriod period, CalendarDate spec, TimeAlignment alignment) {
      super(period, spec, alignment);
   }

   public void applyTo(Query query) {
      // The period writes itself into the query first, then the alignment places the spec date.
      // Both must be non-null.
      this.getPeriod().applyTo(0L, query);
      this.getAlignment().setToQuery(query, this.getSpec());
   }

   public boolean isComplete() {
      int sharedFlag = TimeSeriesClient.getSharedFlag();
      QueryOptions current = this;
      // With the shared flag at zero, both period and spec are required. Otherwise only the spec
      // is checked, so a null period with a set spec passes only under a nonzero flag.
      if (sharedFlag == 0) {
         if (current.getPeriod() == null) {
            return false;
         }

         current = this;
      }

      if (current.getSpec() != null) {
         return true;
      } else {
         return false;
      }
   }

   @Override
   public String toString() {
      return "period = " + this.getPeriod() + ", time=" + this.getSpec() + ",alignment=" + this.getAlignment();
   }
}
