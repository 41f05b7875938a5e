package trader.quotedetails;

import feature.spreadscanner.ScanEngine;
import feature.spreadscanner.ScanRequest;

import jclient.Contract2;

import jfix.ScanResult;
import jfix.ScanSettings;

import twslaunch.trader.common.Disposable;

/**
 * Keeps the latest scan result. The callback stores it before onDone runs.
 */
public class SpreadScanner implements Disposable {

	private final ScanEngine scanner = new ScanEngine();
	
	/**
	 * Volatile because the engine's callback writes it and getResult may read it on another
	 * thread.
	 */
	private volatile ScanResult result;

	public ScanResult getResult() {
		return result;
	}

	public void scan(final Contract2 contract, int accountId, final ScanSettings settings, final Runnable onDone) {
		final ScanRequest request = new ScanRequest(contract, accountId, settings);
		scanner.submit(request, new ScanResultCallback(this, onDone));
	}

	@Override
	public void destroy() {
		if(scanner != null) {
			scanner.destroy();
		}
		// After destroy, getResult returns null.
		result = null;
	}

	static ScanResult setResult(SpreadScanner scanner, ScanResult result) {
		scanner.result = result;
		return result;
	}

}
