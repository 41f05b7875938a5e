/*
 * Starts a spread scan using the filter's current inputs. It stops quietly when no option chain is
 * selected or the selected chain has no expiry. Otherwise it builds a SpreadScanRequest from the
 * underlying's conid, input type, direction, reference price, expiry, unit and move size.
 */
package feature.spreadscanner.filter;

import feature.spreadscanner.SpreadScanRequest;

import trader.option.data.OptionChain;

class ScannerRefreshTask implements Runnable {
   final ScannerFilter filter;

   ScannerRefreshTask(ScannerFilter filter) {
      super();
      this.filter = filter;
   }

   @Override
   public void run() {
      String guard = ScannerFilter.guard();
      Object selected = ScannerFilter.chainSelector(filter).selectedValue();
      if (guard == null) {
         if (selected == null) {
            return;
         }
         selected = ScannerFilter.chainSelector(filter).selectedValue();
      }
      // The selected value must be an OptionChain, or the cast throws.
      if (((OptionChain) selected).expiry() == null) {
         return;
      }
      ScannerFilter.content(filter).scanner()
            .startScan(new SpreadScanRequest(ScannerFilter.content(filter).getUnderlying().getConid(),
                  ScannerFilter.inputType(filter), ScannerFilter.direction(filter),
                  ScannerFilter.referencePrice(filter),
                  ((OptionChain) ScannerFilter.chainSelector(filter).selectedValue()).expiry(),
                  ScannerFilter.unit(filter), ScannerFilter.moveSize(filter)));
   }
}
