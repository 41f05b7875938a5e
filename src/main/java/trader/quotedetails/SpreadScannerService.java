/*
 * Runs a spread scan for a quote and keeps the latest outcome. start builds and validates the scan
 * content from the quote and the two strategy contracts, then creates a ScanRunner. The runner's
 * ScannerResultCallback stores a single-entry response through setScanState and then invokes the
 * caller's callback. When there is no outcome, the getters fall back to SpreadScanOutcome.DEFAULT,
 * null, Unknown or Double.MAX_VALUE, and destroy stops the runner and clears the outcome. The
 * subscribe and get-prefixed methods at the end delegate to these.
 */
package trader.quotedetails;

import feature.spreadscanner.SpreadScannerContent;
import feature.spreadscanner.SpreadScannerRequestField;
import feature.spreadscanner.SpreadScannerRequestField.StrategyAggression;

import java.util.Objects;

import jclient.ClientContext;
import jclient.Contract2;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.trader.common.Disposable;

public class SpreadScannerService implements Disposable {
	private static final Logger LOG = LogManager.getLogger(SpreadScannerService.class);

	private feature.spreadscanner.ScanRunner scanner;
	/**
	 * Written through setScanState by the result callback; volatile, so readers on other threads
	 * see the new outcome.
	 */
	private volatile feature.spreadscanner.SpreadScanOutcome scanState;

	private static ClientContext settings() {
		return ClientContext.getInstance();
	}

	/**
	 * The previous outcome stays readable until the new scan's callback replaces it.
	 */
	public void start(Contract2 quote, Contract2 strategy, Contract2 compStrategy, int size, Runnable callback) {
		Objects.requireNonNull(quote);
		SpreadScannerContent content = new SpreadScannerContent();
		content.updateEndDate(strategy);
		content.setUnderlyingFromContext(quote);
		content.setPrimaryContext(quote);
		content.setSecondaryContext(compStrategy);
		// Validation runs after every context is set and before the request is built from the
		// content.
		content.validate();
		feature.spreadscanner.ScanRequest request = new feature.spreadscanner.ScanRequest(content, quote, strategy, size, settings().getServices().getExecutor());
		scanner = new feature.spreadscanner.ScanRunner(request, new ScannerResultCallback(this, request, callback));
	}

	public feature.spreadscanner.SpreadScanOutcome getScanState() {
		// Never returns null: DEFAULT is returned when no outcome exists.
		return (scanState != null) ? scanState : feature.spreadscanner.SpreadScanOutcome.DEFAULT;
	}

	public double[] getSpreadValues() {
		// Returns null, not an empty array, when there is no outcome.
		return (scanState != null) ? scanState.getParams().getPrimaryContext() : null;
	}

	public SpreadScannerRequestField.StrategyAggression getStrategyAggression() {
		return (scanState != null) ? scanState.getAggression() : SpreadScannerRequestField.StrategyAggression.Unknown;
	}

	/**
	 * valueFor delegates to the outcome's toSpread and inverseValueFor to its toValue.
	 */
	public double valueFor(double spread) {
		return (scanState != null) ? scanState.toSpread(spread) : Double.MAX_VALUE;
	}

	public double inverseValueFor(double spread) {
		return (scanState != null) ? scanState.toValue(spread) : Double.MAX_VALUE;
	}

	@Override
	public void destroy() {
		if (scanner != null) {
			scanner.destroy();
			scanner = null;
		}
		scanState = null;
	}

	static Logger logger() {
		return LOG;
	}

	/**
	 * Static entry point used by ScannerResultCallback; it returns the outcome it stored.
	 */
	static feature.spreadscanner.SpreadScanOutcome setScanState(SpreadScannerService service, feature.spreadscanner.SpreadScanOutcome outcome) {
		return service.scanState = outcome;
	}

	/** Runs the scan of the quote's strategy, as start. */
	public void subscribe(Contract2 quote, Contract2 strategy, Contract2 compStrategy, int size, Runnable callback) {
		start(quote, strategy, compStrategy, size, callback);
	}

	/** The metrics of the current outcome. */
	public feature.spreadscanner.ScanMetrics getMetrics() {
		// Built from getScanState, so metrics exist even with no outcome, taken from DEFAULT.
		return new feature.spreadscanner.ScanMetrics(getScanState());
	}

	/** The values of the strategy, as getSpreadValues(). */
	public double[] getStrategyValues() {
		return getSpreadValues();
	}

	/** The aggression of the strategy, as getStrategyAggression(). */
	public StrategyAggression getAggression() {
		return getStrategyAggression();
	}

	/** The value the outcome expects at the price, as valueFor. */
	public double getExpectedValue(double price) {
		return valueFor(price);
	}

	/** The expected value at the price relative to the price; Double.MAX_VALUE when either is unknown. */
	public double getExpectedReturn(double price) {
		double value = valueFor(price);
		// A price of 0 is also rejected, avoiding division by zero. For example, a value of 105 at
		// price 100 gives (105 − 100) / 100 = 0.05.
		if (value == Double.MAX_VALUE || price == Double.MAX_VALUE || price == 0) {
			return Double.MAX_VALUE;
		}
		return (value - price) / price;
	}
}
