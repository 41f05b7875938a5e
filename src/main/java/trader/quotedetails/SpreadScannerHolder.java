/*
 * Holds one running scan for a quote and exposes figures from its latest outcome; each getter
 * returns Double.MAX_VALUE when no outcome exists. start replaces any earlier scan, and results
 * that still arrive from a replaced scan are dropped by an identity check under the lock.
 * subscribe wraps start and also collects each stored result's midpoint into a sample, from which
 * the percentile, mean, spread, z-score and quartile methods compute. destroy stops the scan and
 * clears the outcome but leaves the sample.
 */
package trader.quotedetails;

import java.util.Objects;

import jclient.ClientContext;
import jclient.Contract2;

import twslaunch.trader.common.Disposable;

public class SpreadScannerHolder implements Disposable {
	private feature.spreadscanner.ScanTask<feature.spreadscanner.ScanResult> scanner;
	/**
	 * Volatile, so getters on any thread see the latest stored outcome without locking; null means
	 * no result yet, or destroyed.
	 */
	private volatile feature.spreadscanner.SpreadOutcome<feature.spreadscanner.ScanResult> scanResult;

	private static ClientContext settings() {
		return ClientContext.getInstance();
	}

	public void start(Contract2 quote, Contract2 underlying, int size, Runnable callback) {
		// A null quote fails here, before the running scan is touched.
		Objects.requireNonNull(quote);
		ScanParams params = new ScanParams(quote, underlying, size, settings().getServices().getExecutor());
		// Destroying the old scan and installing the new one under the same lock keeps the
		// identity check in handleScanResult consistent.
		synchronized (this) {
			if (scanner != null) {
				scanner.destroy();
			}
			scanner = new ScanTaskImpl(params, scanResult -> notifyScanResult(callback, scanResult));
		}
	}

	private void handleScanResult(feature.spreadscanner.ScanResult scanResult, Runnable callback) {
		// Read once without the lock; if destroy has already cleared it, the result is dropped.
		feature.spreadscanner.ScanTask<feature.spreadscanner.ScanResult> scanner = this.scanner;
		if (scanner == null) {
			return;
		}
		feature.spreadscanner.ScanRequest request = scanner.getRequest();
		synchronized (this) {
			// Checked again under the lock, so a result from a scan that start or destroy has
			// since replaced can never overwrite the newer outcome.
			if (this.scanner != scanner) {
				return;
			}
			this.scanResult = new feature.spreadscanner.SpreadOutcome<>(scanResult, request.getBounds());
		}

		// The callback runs outside the lock, and only when the result was stored.
		callback.run();
	}

	/**
	 * Double.MAX_VALUE marks "no outcome" in this getter and the ones below it, so callers test
	 * for that value, not for NaN.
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
	public synchronized void destroy() {
		if (scanner != null) {
			scanner.destroy();
			scanner = null;
		}
		// The price sample is left as it is; only subscribe clears it.
		scanResult = null;
	}

	private void notifyScanResult(Runnable callback, feature.spreadscanner.ScanResult scanResult) {
		handleScanResult(scanResult, callback);
	}

	/** The midpoints of the results seen since the last subscription; the price statistics are taken over them. */
	private final java.util.List<Double> prices = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** Starts a scan of the quote with the size, as start; each result's midpoint joins the price sample. */
	public void subscribe(Contract2 quote, Contract2 underlying, int size, Runnable callback) {
		// Clearing before starting means results from the previous subscription no longer count.
		prices.clear();
		start(quote, underlying, size, () -> {
			double mid = getMidpoint();
			// A midpoint equal to the MAX_VALUE marker or NaN stays out of the sample, so a result
			// without a usable midpoint leaves the statistics unchanged.
			if (mid != Double.MAX_VALUE && !Double.isNaN(mid)) {
				prices.add(mid);
			}
			callback.run();
		});
	}

	/**
	 * Each statistic sorts its own fresh snapshot, so two calls can see different samples if
	 * results arrive in between.
	 */
	private double[] sortedPrices() {
		double[] sample = prices.stream().mapToDouble(Double::doubleValue).toArray();
		java.util.Arrays.sort(sample);
		return sample;
	}

	/** The share of the sample at or below the price, in percent. */
	public double getPercentile(double price) {
		double[] s = sortedPrices();
		if (s.length == 0 || price == Double.MAX_VALUE) {
			return Double.MAX_VALUE;
		}
		int below = 0;
		for (double v : s) {
			if (v <= price) {
				below++;
			}
		}
		// For example, the sample {1, 2, 3, 4} with price 2.5 has 2 values at or below it, giving
		// 100 × 2 / 4 = 50.0; a price below every value gives 0.
		return 100.0 * below / s.length;
	}

	public double getMean() {
		double[] s = sortedPrices();
		return s.length == 0 ? Double.MAX_VALUE : java.util.Arrays.stream(s).average().getAsDouble();
	}

	/** The standard deviation of the sample. */
	public double getStdDev() {
		double[] s = sortedPrices();
		if (s.length == 0) {
			return Double.MAX_VALUE;
		}
		double mean = java.util.Arrays.stream(s).average().getAsDouble();
		double sum = 0;
		for (double v : s) {
			sum += (v - mean) * (v - mean);
		}
		// Divides by the sample size, not size − 1. For {1, 3} the mean is 2, the squared
		// deviations sum to 2, and the result is sqrt(2 / 2) = 1.
		return Math.sqrt(sum / s.length);
	}

	/** How many standard deviations the price is from the mean; 0 when the sample does not vary. */
	public double getZScore(double price) {
		double sd = getStdDev();
		if (sd == Double.MAX_VALUE || price == Double.MAX_VALUE) {
			return Double.MAX_VALUE;
		}
		// getMean takes a new snapshot, which can differ from the one getStdDev used. With {1, 3}
		// and price 4 the result is (4 − 2) / 1 = 2.
		return sd == 0 ? 0 : (price - getMean()) / sd;
	}

	public double getMin() {
		double[] s = sortedPrices();
		// The snapshot is sorted, so its first element is the minimum and its last (in getMax) the
		// maximum.
		return s.length == 0 ? Double.MAX_VALUE : s[0];
	}

	public double getMax() {
		double[] s = sortedPrices();
		return s.length == 0 ? Double.MAX_VALUE : s[s.length - 1];
	}

	public double getMedian() {
		return quantile(0.5);
	}

	public double getLowerQuartile() {
		return quantile(0.25);
	}

	public double getUpperQuartile() {
		return quantile(0.75);
	}

	/** The value at the share q of the sorted sample, interpolated between neighbours. */
	private double quantile(double q) {
		double[] s = sortedPrices();
		if (s.length == 0) {
			return Double.MAX_VALUE;
		}
		// For {1, 2, 3, 4} and q = 0.25, pos = 0.75, lo = 0 and hi = 1, giving 1 + (2 − 1) × 0.75
		// = 1.75; the median falls at pos 1.5, giving 2.5. When pos is whole, lo equals hi and the
		// element itself is returned, so a one-element sample gives that element for every q.
		double pos = q * (s.length - 1);
		int lo = (int) Math.floor(pos);
		int hi = (int) Math.ceil(pos);
		return s[lo] + (s[hi] - s[lo]) * (pos - lo);
	}
}
