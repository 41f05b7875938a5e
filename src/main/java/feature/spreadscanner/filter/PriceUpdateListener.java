/*
 * Uses the first price received for a tracked instrument as the filter's reference price, then
 * fires a refresh.
 */
package feature.spreadscanner.filter;

import jclient.PriceCallback;
import jclient.record.TickSnapshot;

class PriceUpdateListener implements PriceCallback {
   final ScannerWindow window;
   final ScannerFilter filter;

   PriceUpdateListener(ScannerFilter filter, ScannerWindow window) {
      super();
      this.filter = filter;
      this.window = window;
   }

   @Override
   public void onPrice(double price, TickSnapshot snapshot) {
      String guard = ScannerFilter.guard();
      // Prices for instruments the filter does not track are dropped at once.
      int state = ScannerFilter.isTracked(filter, window.instrument) ? 1 : 0;
      if (guard == null) {
         if (state == 0) {
            return;
         }
         double referencePrice = ScannerFilter.referencePrice(filter);
         state = referencePrice > Double.MAX_VALUE ? 1 : referencePrice == Double.MAX_VALUE ? 0 : -1;
      }
      if (guard == null) {
         // only taken over while the reference price is still unset
         if (state != 0) {
            return;
         }
         double referencePrice = ScannerFilter.referencePrice(filter);
         // The reference is Double.MAX_VALUE here, so an incoming price equal to that marker is
         // also ignored.
         state = referencePrice > price ? 1 : referencePrice == price ? 0 : -1;
      }
      if (state == 0) {
         return;
      }
      ScannerFilter.setReferencePrice(filter, price);
      ScannerFilter.refreshTrigger(filter).fire();
   }

   @Override
   public void onStatus(boolean status) {
   }
}
