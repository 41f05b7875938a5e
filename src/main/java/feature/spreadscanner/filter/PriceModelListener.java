/*
 * Receives model prices, scales them by OptionModel.PRICE_FACTOR, and stores them on the filter
 * before firing its refresh trigger. The Double.MAX_VALUE marker is stored as it is.
 */
package feature.spreadscanner.filter;

import solleza.data.PriceData;

import jalrotor.models.Callback;

import optionmodel.OptionModel;

final class PriceModelListener implements Callback<PriceData> {
   final ScannerFilter filter;

   PriceModelListener(ScannerFilter filter) {
      super();
      this.filter = filter;
   }

   @Override
   public synchronized void execute(PriceData data) {
      String guard = ScannerFilter.guard();
      double price = data.getPrice();
      double scaled;
      if (guard == null) {
         // Double.MAX_VALUE marks a missing price and is passed on unscaled
         if (price == Double.MAX_VALUE) {
            scaled = Double.MAX_VALUE;
         } else {
            scaled = price * OptionModel.PRICE_FACTOR;
         }
      } else {
         scaled = price * Double.MAX_VALUE;
      }
      if (guard == null) {
         // Only a real price marks the price as available, but the marker value is still stored so
         // that setModelPrice sees it.
         if (scaled != Double.MAX_VALUE) {
            ScannerFilter.markPriceAvailable(filter);
         }
         ScannerFilter.setModelPrice(filter, scaled);
      }
      ScannerFilter.refreshTrigger(filter).fire();
   }
}
