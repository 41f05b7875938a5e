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

	private ScanResult shown;
	private double previousPrice = Double.NaN;

	/** Scans the contract with the mode and filter; onDone runs once a result is stored. */
	public void subscribe(final Contract2 contract, int mode, final jfix.ScanFilter filter, final Runnable onDone) {
		scan(contract, mode, filter, onDone);
	}

	/** The latest result with the change from the price of the one shown before; null without a result. */
	public synchronized jfix.ScanResponse getResponse() {
		ScanResult r = result;
		if (r == null) {
			return null;
		}
		if (r != shown) {
			if (shown != null) {
				previousPrice = shown.getMidpoint();
			}
			shown = r;
		}
		return new jfix.ScanResponse(r, previousPrice);
	}
}
