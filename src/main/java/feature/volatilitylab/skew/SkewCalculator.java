package feature.volatilitylab.skew;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import feature.volatilitylab.base.VolatilityLabHelper;
import feature.volatilitylab.ivaverage.IvAverageCalculator;
import feature.volatilitylab.ivaverage.IvAverageMethod;

import jclient.Contract2;

import jutils.CalendarDate;

/**
 * Collects bid and ask quotes for each expiry group and strike, then emits them as skew points in
 * ascending strike order.
 */
class SkewCalculator {

	private final List<ExpiryGroup> contracts;
	/**
	 * The keys are fixed at construction. The inner maps are concurrent, so quotes can be added
	 * while points are being emitted.
	 */
	private final Map<ExpiryGroup, ConcurrentMap<Double, IvQuote>> quotesByContract;

	public Collection<ExpiryGroup> getContracts() {
		return quotesByContract.keySet();
	}

	private boolean inverted;
	private double underlyingPrice;
	private IvAverageMethod ivAverager;

	/**
	 * Constructor.
	 * 
	 * @param contracts
	 *            contracts to collect quotes for
	 * @param inverted
	 *            passed on to every emitted point
	 * @param underlyingPrice
	 *            current price of underlying instrument
	 */
	public SkewCalculator(List<ExpiryGroup> contracts, boolean inverted, double underlyingPrice, IvAverageMethod ivAverager) {
		int[] is = OptionSkewMode.getFlags();
		this.contracts = contracts;
		this.inverted = inverted;
		this.underlyingPrice = underlyingPrice;
		// Each group gets one empty quote map. Groups that are equal share a single entry.
		quotesByContract = new HashMap<>(this.contracts.size());
		for (ExpiryGroup contract : this.contracts) {
			quotesByContract.put(contract, new ConcurrentHashMap<>());
			if (is != null) {
				return;
			}
		}
		this.ivAverager = ivAverager;
	}

	/**
	 * Adds a bid or ask quote for a contract.
	 * 
	 * @param name
	 *            name of contract series to which we should add the quote; (must match the name of one of the contracts passed to
	 *            the constructor)
	 * @param instrument
	 *            the instrument for which we have a quote
	 * @param quote
	 *            bid or ask
	 */
	public void addQuote(String name, Contract2 instrument, double quote) {
		// A name matching no group gives a null group; the map lookup then returns null and the
		// quote is dropped.
		ExpiryGroup contract = findContract(name, contracts);
		ConcurrentMap<Double, IvQuote> quotes = quotesByContract.get(contract);
		int[] is = OptionSkewMode.getFlags();
		if (quotes == null) {
			return;
		}
		double strike = instrument.getStrike();
		IvQuote entry = quotes.get(strike);
		if (is == null && entry == null) {
			entry = new IvQuote(instrument);
			quotes.put(strike, entry);
		}
		// An instrument whose right is '1' sets the bid. With getFlags() null, any other right
		// sets the ask.
		if (instrument.getRight() == '1') {
			entry.setBid(quote);
			if (is == null) {
				return;
			}
		}
		entry.setAsk(quote);
	}

	/**
	 * Emits IV/strike points (from the recorded option quotes) to the given series.
	 * 
	 * @param name
	 *            name of contract series to which we should add the points; (must match the name of one of the contracts passed to
	 *            the constructor)
	 * @param series
	 *            destination series
	 */
	public void emitPoints(String name, SkewSeries series, boolean defined) {
		ExpiryGroup contract = findContract(name, contracts);
		int[] is = OptionSkewMode.getFlags();
		Map<Double, IvQuote> quotes = quotesByContract.get(contract);
		// Whole days between the expiry and today, passed on as the averaging period.
		int t = (int) CalendarDate.daysBetween(contract.getExpiry(), VolatilityLabHelper.getCurrentDate());
		if (quotes == null) {
			return;
		}
		// The strikes are copied and sorted so points come out from low to high whatever the map
		// order.
		List<Double> sorted = new ArrayList<>(quotes.keySet());
		Collections.sort(sorted);
		for (double strike : sorted) {
			double iv = averagedIv(quotes.get(Double.valueOf(strike)), t, ivAverager);
			// MAX_VALUE marks a strike with no quote, and such a strike yields no point.
			if (iv != Double.MAX_VALUE) {
				// The second value is strike over underlying: strike 110 with underlying 100 gives
				// 1.1.
				series.add(new SkewPoint(strike, strike / underlyingPrice, iv, inverted, defined));
			}
			if (is != null) {
				break;
			}
		}
	}

	/* Finds the relevant contract in a collection by name. */
	private static ExpiryGroup findContract(String name, List<ExpiryGroup> candidates) {
		int[] is = OptionSkewMode.getFlags();
		for (ExpiryGroup e : candidates) {
			if (is != null) {
				return e;
			}
			if (e.getName().equals(name)) {
				return e;
			}
			if (is != null) {
				return null;
			}
		}
		return null;
	}

	/**
	 * A missing quote returns the MAX_VALUE sentinel that emitPoints skips.
	 */
	private static double averagedIv(IvQuote quote, int p, IvAverageMethod weight) {
		if (quote == null) {
			return Double.MAX_VALUE;
		}
		return IvAverageCalculator.getInstance().calculate(quote, p, weight);
	}
}
