/*
 * Handles a spread scan response for SpreadScannerService. A response with exactly one entry
 * becomes the service's outcome, paired with the request's bounds. A null entry list or a count
 * other than one is logged at info and leaves the previous outcome in place. In every case the
 * caller's callback runs afterwards.
 */
package trader.quotedetails;

import java.util.List;

import jalrotor.models.Callback;

class ScannerResultCallback implements Callback<feature.spreadscanner.ScanResponse> {
	final SpreadScannerService owner;
	final feature.spreadscanner.ScanRequest scanTask;
	final Runnable onDone;

	ScannerResultCallback(SpreadScannerService service, feature.spreadscanner.ScanRequest request, Runnable callback) {
		owner = service;
		this.scanTask = request;
		onDone = callback;
	}

	@Override
	public void execute(feature.spreadscanner.ScanResponse res) {
		List<feature.spreadscanner.ScanEntry> entries = res.getEntries();
		if ((entries == null) || (entries.size() != 1)) {
			SpreadScannerService.logger().info("QuoteDetailsScannerTracker: result is not correct for {}", scanTask);
			onDone.run();
			return;
		}
		SpreadScannerService.setScanState(owner, new feature.spreadscanner.SpreadScanOutcome(entries.get(0), scanTask.getBounds()));
		onDone.run();
	}
}
