/*
 * Scan subscription that registers with a contract's tick source under a caller name and forwards
 * each scan result to the callback supplied at construction.
 */
package trader.quotedetails;

import feature.spreadscanner.ScanResult;
import feature.spreadscanner.ScanSubscription;
import feature.spreadscanner.ScannerModel;

import torlerel.StaticDynamicToggle;

import jalrotor.models.Callback;

import jclient.Contract2;

// Passes spread scan results on to a callback.
class QuoteDetailsSpreadScanListener 
  extends ScanSubscription<ScanResult>
  implements StaticDynamicToggle {

  public QuoteDetailsSpreadScanListener(final ScannerModel scanner,
      final Callback<ScanResult> onResults) {
    super(scanner, onResults);
  }

  @Override
  public void onScanResult(ScanResult result) {
    final Callback<ScanResult> callback = getCallback();
    // Results are dropped while no callback is set.
    if (callback != null) {
      callback.execute(result);
    }
  }
  
  @Override
  protected void subscribe(final Contract2 contract, final String caller) {
    contract.getTickSource().subscribe(caller, this);
  }
}
