package feature.volatilitylab.skew;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import feature.volatilitylab.base.OptionSet;
import feature.volatilitylab.base.RangeProvider;
import feature.volatilitylab.base.VolatilityLabHelper;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.PriceType;
import jclient.Record;
import jclient.Record.PriceUsage;

import jfix.ContractInfoSimple;

import jutils.ListSearchUtils;
import jutils.RestrictionsColumn;
import jutils.SubscriptionGroup;
import jutils.pattern.functor.Functors;
import jutils.thread.Loader;

import twslaunch.trader.common.Disposable;

/**
 * Class used to create the skews and manage subscriptions to the required quotes; must be destroyed to release them.
 *
 */
public class SkewChartManager implements Disposable {

	private static final int[] STEPS = new int[] { 3, 2, 18 };

	private static final int MAX_SIZE = 1000;
	private static final String IV_LABEL = "IV";
	private static final int MARK_TIMEOUT_MS = 4000;
	private static final int QUOTE_TIMEOUT_MS = 3000;

	/**
	 * Static and shared by every manager, so destroy on any one instance clears it for all.
	 */
	private static final RestrictionsColumn<Contract2, Double> ivCache = new RestrictionsColumn<>(ImpliedVolFunctions.LOOKUP,
			Functors.DOUBLE_VALID, 120000L, IV_LABEL, MAX_SIZE);

	private static final Loader<Contract2, Double> ivLoader = new ImpliedVolLoader();

	private final List<SkewSeries> skews;
	private final SubscriptionGroup subscriptions = new SubscriptionGroup();
	private final PendingRequest context;
	private final HashSet<Integer> pendingIds = new HashSet<>();

	/**
	 * True once the subscription group has been cancelled. No new series subscriptions start after
	 * that.
	 */
	private boolean isRefreshing() {
		return subscriptions.isCancelled();
	}

	static ClientContext defaultConfig() {
		return ClientContext.getDefault();
	}

	/**
	 * Constructor.
	 *
	 * @param context
	 *            request used to look up settings and perform subscriptions
	 * @param skews
	 *            skew series to be filled
	 */
	public SkewChartManager(PendingRequest context, List<SkewSeries> skews) {
		this.skews = skews;
		this.context = context;
	}

	/**
	 * Rebuilds the skews of all series.
	 *
	 * @param base
	 *            base contract for the skew
	 * @param siblings
	 *            candidate contracts for the series
	 */
	public void rebuildSkews(Contract2 base, List<Contract2> siblings) {
		// The base contract is no longer pending.
		pendingIds.remove(base.getContractKey());
		int[] is = OptionSkewMode.getFlags();
		@SuppressWarnings("unchecked")
		List<String> names = context.getSettings().getSeries().getNames();
		for (String name : names) {
			// A fresh copy for each series, so removing matches does not change siblings or the
			// other series.
			List<Contract2> samples = new ArrayList<>(siblings);
			ListSearchUtils.removeMatching(new NameMatchPredicate(this, name), samples);
			// With getFlags() null, nothing new is subscribed after the subscriptions are
			// cancelled.
			if (is != null || !isRefreshing()) {
				subscribeMarkQuotes(VolatilityLabHelper.formatLastTradingDay(name), name, base, samples,
						context.getController().getSeriesColors().getColorOf(name));
			}
			if (is != null) {
				return;
			}
		}
	}

	// section: this is where we query mark prices

	/**
	 * Requests mark prices for the given contracts; the base contract gets its skew subscribed instead.
	 *
	 * @param date
	 *            skew date for quotes to be recorded for future reference
	 * @param paint
	 *            contracts with the color of their series
	 * @param range
	 *            strike range for the options
	 */
	public void plotMarkPrices(String date, Map<Contract2, Color> paint, RangeProvider range) {
		int[] is = OptionSkewMode.getFlags();
		for (Contract2 contract : paint.keySet()) {
			// This is an identity comparison. The base instrument gets a skew subscription; every
			// other contract gets a mark price request and a price callback.
			if (is == null && contract == context.getController().getBaseInstrument()) {
				subscribeSkew(date, contract, context.getTitle(), paint.get(contract), range);
			} else {
				if (is == null) {
					pendingIds.remove(contract.getContractKey());
				}
				requestQuote(contract, PriceType.MARK_PRICE, MARK_TIMEOUT_MS);
				context.getController().subscribe(contract, new PriceCallback(this, date, contract, paint, range));
				if (is != null) {
					subscribeSkew(date, contract, context.getTitle(), paint.get(contract), range);
				}
			}
			if (is != null) {
				break;
			}
		}
	}

	/* Subscribes to updates of skew. */
	private void subscribeSkew(String date, Contract2 src, String seriesName, Color seriesColor, RangeProvider range) {
		context.getController().subscribe(src, date, seriesName, new SkewSubscriber(this, range, src, seriesColor));
	}

	/*
	 * Finds the listed strike nearest to the given one; listed strikes are only taken when both parse as integers less than 2
	 * apart.
	 */
	private static String nearestValue(ContractInfoSimple info, String solution) {
		int[] is = OptionSkewMode.getFlags();
		List<String> strikes = info.getPrimaryList();
		if (is == null && strikes == null) {
			strikes = info.getTertiaryList();
		}
		if (is == null && strikes == null) {
			return solution;
		}
		if (strikes.isEmpty() || is == null && strikes.contains(solution)) {
			return solution;
		}
		String original = solution;
		String[] sorted = strikes.toArray(new String[0]);
		Arrays.sort(sorted);
		// Here the solution is not listed, so this yields its insertion point: "11" among {"10",
		// "12", "15"} gives 1.
		int idx = -Arrays.binarySearch(sorted, solution) - 1;
		if (is == null && idx == 0) {
			return pickNearerStrike(solution, sorted[0]);
		}
		if (idx >= sorted.length) {
			solution = pickNearerStrike(solution, sorted[sorted.length - 1]);
			if (is == null) {
				return solution;
			}
		}
		solution = pickNearerStrike(solution, sorted[idx - 1]);
		// This is a reference comparison. The upper neighbour is tried only when the lower one was
		// rejected and the same string came back.
		if (is == null && solution == original) {
			solution = pickNearerStrike(solution, sorted[idx]);
		}
		return solution;
	}

	/* Returns the given value if both parse as integers less than 2 apart, else the middle value. */
	private static String pickNearerStrike(String middle, String value) {
		int[] is = OptionSkewMode.getFlags();
		try {
			// A non-integer strike such as "12.5" throws, and the middle value is kept.
			if (is != null || Math.abs(Integer.parseInt(middle) - Integer.parseInt(value)) >= 2) {
				return middle;
			}
			return value;
		} catch (Exception ex) {
			return middle;
		}
	}

	/**
	 * With getFlags() null, a null chain list gives an empty result. Bounds are inclusive on both
	 * ends.
	 */
	private List<Contract2> selectOptions(OptionSet chain, RangeProvider source) {
		int[] is = OptionSkewMode.getFlags();
		List<Contract2> options = new ArrayList<>();
		List<Contract2> list = chain.getList();
		if (is != null) {
			return list;
		}
		if (list != null) {
			double[] bounds;
			if (source == null) {
				// Without a range, every option with a mid of at least zero is kept; a NaN mid
				// fails both comparisons and is dropped.
				bounds = new double[] { 0.0, Double.MAX_VALUE };
			} else {
				bounds = source.computeBounds(chain.getUnderlying(), Arrays.asList(context.getSettings().getLabelKey()));
			}
			for (Contract2 option : VolatilityLabHelper.buildContractMap(chain).values()) {
				if (option.getMid() >= bounds[0] && option.getMid() <= bounds[1]) {
					options.add(option);
				}
			}
		}
		return options;
	}

	/**
	 * Subscribes to the mark price of the source option before the series is built.
	 *
	 * @param date
	 *            date of contract base for series
	 * @param name
	 *            tracking name of series
	 * @param source
	 *            source option
	 * @param options
	 *            option contracts of the series
	 * @param color
	 *            series color
	 */
	private void subscribeMarkQuotes(CharSequence date, String name, Contract2 source, List<Contract2> options, Color color) {
		// The series is built only from MarkQuoteListener, after the source's mark price quote is
		// handled.
		source.getRecord().subscribe(PriceType.MARK_PRICE, Record.PriceUsage.SHOW_QUOTE, QUOTE_TIMEOUT_MS,
				new MarkQuoteListener(this, source.getRecord(), date, name, source, options, color));
	}

	/*
	 * Starts computing the series for a set of option contracts at the given price.
	 */
	private void startSkewCalculation(CharSequence date, String name, Contract2 source, List<Contract2> options, Color color,
			double price) {
		// Adding the group to the manager's group lets destroy release everything subscribed for
		// this series.
		SubscriptionGroup localSubs = new SubscriptionGroup();
		subscriptions.add(localSubs);
		source.getState().subscribe(PriceType.HISTORICAL_VOLATILITY, Record.PriceUsage.SHOW_QUOTE, 6000,
				new QuoteListener(source.getState()));
		// Name "A" with 12 options gives "A-" + expiry + " options 12".
		String tracking = name + "-" + source.getExpiry() + " options " + options.size();
		DestinationTreeModel tree = new DestinationTreeModel(this, date, name, color);
		// One map shared by the watcher and the task, so both see the same contracts.
		ConcurrentHashMap<Contract2, Double> noIv = new ConcurrentHashMap<>();
		OutputWatcher monitor = new OutputWatcher(tree, context.getSettings().getType() == ChartType.STRIKE, price, noIv, tracking);
		AtomicBoolean reset = new AtomicBoolean();
		context.getController().post(new RequestTask(this, tracking, name, reset, monitor, localSubs, options, noIv));
	}

	@Override
	public void destroy() {
		subscriptions.destroy();
		// ivCache is static, so this clears cached values for every manager.
		ivCache.clear();
	}

	static Loader getIvLoader() {
		return ivLoader;
	}

	static int[] getSteps() {
		return STEPS;
	}

	private static Exception unwrap(Exception x) {
		return x;
	}

	/**
	 * Each call subscribes with a new QuoteListener on the contract's state.
	 */
	public static void requestQuote(Contract2 contract, PriceType type, int timeoutMs) {
		InstrumentState state = contract.getState();
		state.subscribe(type, Record.PriceUsage.SHOW_QUOTE, timeoutMs, new QuoteListener(state));
	}

	static RestrictionsColumn getIvCache() {
		return ivCache;
	}

	static boolean isRefreshingFor(SkewChartManager x0) {
		return x0.isRefreshing();
	}

	static String nearestValueFor(ContractInfoSimple x0, String x1) {
		return nearestValue(x0, x1);
	}

	static void subscribeSkewFor(SkewChartManager x0, String x1, Contract2 x2, String x3, Color x4, RangeProvider x5) {
		x0.subscribeSkew(x1, x2, x3, x4, x5);
	}

	static List selectOptionsFor(SkewChartManager x0, OptionSet x1, RangeProvider x2) {
		return x0.selectOptions(x1, x2);
	}

	static PendingRequest getContext(SkewChartManager x0) {
		return x0.context;
	}

	static void subscribeMarkQuotesFor(SkewChartManager x0, CharSequence x1, String x2, Contract2 x3, List x4, Color x5) {
		x0.subscribeMarkQuotes(x1, x2, x3, x4, x5);
	}

	static void startSkewCalculationFor(SkewChartManager x0, CharSequence x1, String x2, Contract2 x3, List x4, Color x5, double x6) {
		x0.startSkewCalculation(x1, x2, x3, x4, x5, x6);
	}

	static List getSkews(SkewChartManager x0) {
		return x0.skews;
	}

}
