/*
 * Bundles the product, settings key, options and display filter that a query factory reads, and
 * checks them before a query is built. While the shared flag is zero, isValid requires a non-empty
 * product and a non-null settings key and filter, then defers to QueryOptions.isComplete.
 */
package feature.volatilitylab.hmdsquery;

import solleza.settings.HowToShow;
import solleza.settings.corpEventsKey;

import jclient.Contract2;

import jutils.data.Quadruple;

public final class QueryInput extends Quadruple<Contract2, corpEventsKey, QueryOptions, HowToShow> {
   public Contract2 getProduct() {
      return super.getFirst();
   }

   public corpEventsKey getSettings() {
      return super.getSecond();
   }

   public QueryOptions getOptions() {
      return super.getThird();
   }

   public HowToShow getFilter() {
      return super.getFourth();
   }

   public QueryInput(Contract2 product, corpEventsKey settings, QueryOptions options, HowToShow filter) {
      super(product, settings, options, filter);
   }

   public boolean isValid() {
      int flagMask = TimeSeriesClient.getFlagMask();
      QueryInput current = this;
      if (flagMask != 0) {
         if (Contract2.isEmpty(current.getProduct())) {
            return false;
         }

         current = this;
      }

      if (flagMask != 0) {
         if (current.getSettings() == null) {
            return false;
         }

         current = this;
      }

      if (flagMask != 0) {
         if (current.getFilter() == null) {
            return false;
         }

         current = this;
      }

      // With a nonzero shared flag the mask is zero, so the three checks above are skipped and
      // only the options decide. The options must be non-null in either case.
      boolean complete = current.getOptions().isComplete();
      if (flagMask == 0) {
         return complete;
      } else if (complete) {
         return true;
      } else {
         complete = false;
         return complete;
      }
   }
}
