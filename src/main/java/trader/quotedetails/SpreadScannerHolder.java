package trader.quotedetails;

import java.util.Objects;

import jclient.ClientContext;
import jclient.Contract2;

import twslaunch.trader.common.Disposable;

/**
 * Holds one scan task and its latest result. Every getter returns Double.MAX_VALUE until a result
 * arrives, and again after destroy.
 */
public class SpreadScannerHolder implements Disposable {
	private feature.spreadscanner.ScanTask<feature.spreadscanner.ScanResult> scanner;
	/**
	 * Volatile, so a result written in the scan callback is visible to getters running on other
	 * threads.
	 */
	private volatile feature.spreadscanner.SpreadOutcome<feature.spreadscanner.ScanResult> scanResult;

	private static ClientContext settings() {
		return ClientContext.getInstance();
	}

	public void start(Contract2 quote, Contract2 underlying, int size, Runnable callback) {
		Objects.requireNonNull(quote);
		ScanParams params = new ScanParams(quote, underlying, size, settings().getServices().getExecutor());
		scanner = new ScanTaskImpl(params, scanResult -> notifyScanResult(callback, scanResult));
	}

	private void handleScanResult(feature.spreadscanner.ScanResult scanResult, Runnable callback) {
		// Read once into a local, so a concurrent destroy cannot null the field between the check
		// and getRequest.
		feature.spreadscanner.ScanTask<feature.spreadscanner.ScanResult> scanner = this.scanner;
		// After destroy a late result is dropped, and the callback is not run.
		if (scanner == null) {
			return;
		}
		feature.spreadscanner.ScanRequest request = scanner.getRequest();
		this.scanResult = new feature.spreadscanner.SpreadOutcome<>(scanResult, request.getBounds());

		callback.run();
	}

	/**
	 * Double.MAX_VALUE marks "no result" for all of these getters, so callers must test for it.
	 */
	public double valueAt(double spread) {
		return (scanResult != null) ? scanResult.valueFor(spread) : Double.MAX_VALUE;
	}

	public double getSpread() {
		return (scanResult != null) ? scanResult.getSpread() : Double.MAX_VALUE;
	}

	public double spreadAt(double value) {
		return (scanResult != null) ? scanResult.spreadFor(value) : Double.MAX_VALUE;
	}

	public double getMidpoint() {
		return (scanResult != null) ? scanResult.getMidpoint() : Double.MAX_VALUE;
	}

	public double getBidSpread() {
		return (scanResult != null) ? scanResult.getBounds().getBidSpread() : Double.MAX_VALUE;
	}

	public double getAskSpread() {
		return (scanResult != null) ? scanResult.getBounds().getAskSpread() : Double.MAX_VALUE;
	}

	public double getLowValue() {
		return (scanResult != null) ? scanResult.getBounds().getLowValue() : Double.MAX_VALUE;
	}

	public double getHighValue() {
		return (scanResult != null) ? scanResult.getBounds().getHighValue() : Double.MAX_VALUE;
	}

	public double getSize() {
		return (scanResult != null) ? scanResult.getSize() : Double.MAX_VALUE;
	}

	@Override
	public void destroy() {
		if (scanner != null) {
			scanner.destroy();
			scanner = null;
		}
		scanResult = null;
	}

	private void notifyScanResult(Runnable callback, feature.spreadscanner.ScanResult scanResult) {
		handleScanResult(scanResult, callback);
	}
}
