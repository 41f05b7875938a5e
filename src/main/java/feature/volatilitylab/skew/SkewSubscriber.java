package feature.volatilitylab.skew;

import java.awt.Color;
import java.util.List;

import feature.volatilitylab.base.OptionSet;
import feature.volatilitylab.base.RangeProvider;

import jclient.Contract2;

/**
 * Receives the option chain of a skew's contract: the options within the range are kept and their
 * source's mark price is asked for, after which the series is built.
 */
final class SkewSubscriber {
	private final SkewChartManager manager;
	private final RangeProvider range;
	private final Contract2 source;
	private final Color color;

	SkewSubscriber(SkewChartManager manager, RangeProvider range, Contract2 source, Color color) {
		this.manager = manager;
		this.range = range;
		this.source = source;
		this.color = color;
	}

	/** The chain of one expiry arrived for the series of the given date and name. */
	@SuppressWarnings("unchecked")
	void onChain(CharSequence date, String seriesName, OptionSet chain) {
		if (chain == null || SkewChartManager.isRefreshingFor(manager)) {
			return;
		}
		List<Contract2> options = SkewChartManager.selectOptionsFor(manager, chain, range);
		SkewChartManager.subscribeMarkQuotesFor(manager, date, seriesName, source, options, color);
	}
}
