/*
 * A RecordEventListener holding a PricingLoader whose event callback has an empty body, so record
 * events cause no action here.
 */
package feature.tape.navigation;

import jclient.RecordEvent;
import jclient.record.RecordEventListener;

class TapeRecordListener extends RecordEventListener {
   final PricingLoader loader;

   TapeRecordListener(PricingLoader loader) {
      this.loader = loader;
   }

   @Override
   public void onRecordEvent(RecordEvent event) {
   }
}
