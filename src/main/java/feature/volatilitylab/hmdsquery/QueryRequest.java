/*
 * Extends a QueryInput with a second product, a list of field names and a label, which
 * DeepBookQueryFactory reads. The input-side getters delegate to the wrapped input. isReady gates
 * on the input's validity and on that second product.
 */
package feature.volatilitylab.hmdsquery;

import solleza.settings.HowToShow;
import solleza.settings.corpEventsKey;

import java.util.ArrayList;
import java.util.List;

import jclient.Contract2;

public final class QueryRequest {
   private final QueryInput input;
   private final Contract2 product;
   private final List<String> fields;
   private final String label;

   public Contract2 getProduct() {
      return this.product;
   }

   public List<String> getFields() {
      return this.fields;
   }

   public String getLabel() {
      return this.label;
   }

   public Contract2 getInputProduct() {
      return this.input.getProduct();
   }

   public corpEventsKey getSettings() {
      return this.input.getSettings();
   }

   public QueryOptions getOptions() {
      return this.input.getOptions();
   }

   public HowToShow getFilter() {
      return this.input.getFilter();
   }

   public QueryRequest(QueryInput input, String label, Contract2 product, List<String> fields) {
      this.input = input;
      this.product = product;
      this.label = label;
      // Copied, so later changes to the caller's list do not reach the request; a null list throws
      // here.
      this.fields = new ArrayList<String>(fields);
   }

   public boolean isReady() {
      int sharedFlag = TimeSeriesClient.getSharedFlag();
      QueryInput currentInput = this.input;
      // With the shared flag at zero: a null input gives false, an invalid input gives false, and
      // otherwise a non-empty product gives true and an empty one false. With a nonzero flag the
      // result is just input.isValid(), and a null input throws.
      if (sharedFlag == 0) {
         if (currentInput == null) {
            return false;
         }

         currentInput = this.input;
      }

      boolean result = currentInput.isValid();
      if (sharedFlag == 0) {
         if (!result) {
            return false;
         }

         // The emptiness result is inverted below: an empty product ends as false.
         result = Contract2.isEmpty(this.product);
         if (sharedFlag == 0) {
            if (!result) {
               return true;
            }

            result = false;
         }
      }

      return result;
   }

   @Override
   public String toString() {
      return this.input.toString() + " " + this.label + " " + Contract2.toShortString(this.product) + " " + this.fields;
   }

}
