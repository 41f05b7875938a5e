package feature.volatilitylab.skew;

import java.util.concurrent.ConcurrentHashMap;

import jclient.Contract2;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Turns the implied volatilities of a series' options into points of its series, placed by strike
 * or by moneyness (strike over the source price). Options without a valid implied volatility are
 * kept in the shared map, with their strike.
 */
final class OutputWatcher {
	private static final Logger LOG = LogManager.getLogger(OutputWatcher.class);

	private final DestinationTreeModel tree;
	private final boolean byStrike;
	private final double price;
	private final ConcurrentHashMap<Contract2, Double> noIv;
	private final String tracking;

	OutputWatcher(DestinationTreeModel tree, boolean byStrike, double price, ConcurrentHashMap<Contract2, Double> noIv,
			String tracking) {
		this.tree = tree;
		this.byStrike = byStrike;
		this.price = price;
		this.noIv = noIv;
		this.tracking = tracking;
	}

	/** The implied volatility of the option arrived; null or invalid when it has none. */
	void onValue(Contract2 option, Double iv) {
		double strike = option.getStrike();
		if (iv == null || !StringUtils.isValid(iv)) {
			noIv.put(option, strike);
			tree.remove(strike);
			return;
		}
		double moneyness = StringUtils.isValid(price) && price != 0 ? strike / price : Double.NaN;
		tree.add(new SkewPoint(strike, moneyness, iv, !byStrike, true));
		if (noIv.remove(option) != null && noIv.isEmpty()) {
			LOG.debug("{}: every implied volatility received", tracking);
		}
	}
}
