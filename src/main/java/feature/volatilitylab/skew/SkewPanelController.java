package feature.volatilitylab.skew;

import feature.volatilitylab.base.ChartPresenter;
import feature.volatilitylab.base.OptionChainLoader;
import feature.volatilitylab.base.OptionExpiresSetting;
import feature.volatilitylab.base.OptionSet;
import feature.volatilitylab.base.SkewChartDefaults;
import feature.volatilitylab.base.VolatilityLabTab;
import feature.volatilitylab.ui.SkewView;

import java.util.List;

import jclient.Contract2;
import jclient.PriceType;
import jclient.Record;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;

class SkewPanelController extends VolatilityLabTab<OptionSkewPresenter, OptionSkewContent> {
	/** How long a mark price is waited for, as the skew manager waits for one. */
	private static final int MARK_TIMEOUT_MS = 4000;
	private static final OptionChainLoader CHAINS = new OptionChainLoader();

	public SkewPanelController(OptionSkewContent content) {
		super(content);
		SkewChartDefaults defaults = getConfig().getSkewChartDefaults().get(content.getMode());
		// The configured default is applied only when no chart type is set, so an existing choice
		// is kept.
		if (content.getCurrentChartType() == null) content.setChartType(content.getMode(), defaults.getChartType());
	}

	@Override protected OptionSkewPresenter createModel() {
		return new OptionSkewPresenter(this);
	}

	public SkewView getDisplay() {
		return getModel().getView();
	}

	/** The colors of the series, one for each expiry. */
	OptionExpiresSetting getSeriesColors() {
		return getContent().getExpiresSetting();
	}

	/** The contract the tab's skews are built for. */
	Contract2 getBaseInstrument() {
		return getModel().getContract();
	}

	/** Asks for the contract's mark price; the callback gets it, or hears the timeout. */
	void subscribe(Contract2 contract, jclient.PriceCallback callback) {
		contract.getState().subscribe(PriceType.MARK_PRICE, Record.PriceUsage.SHOW_QUOTE, MARK_TIMEOUT_MS, callback);
	}

	/**
	 * Loads the option chain of the contract and hands the subscriber the options of each expiry
	 * the tab's mode shows, for the series of the given date and name.
	 */
	void subscribe(final Contract2 src, final String date, final String seriesName, final SkewSubscriber subscriber) {
		OptionSkewPresenter presenter = getModel();
		final List<String> expiries = presenter.getMode().expiriesFor(presenter, getContent());
		if (expiries.isEmpty() || Contract2.isInvalid(src)) {
			return;
		}
		CHAINS.load(src, chain -> {
			if (chain == null) {
				return;
			}
			for (String expiry : expiries) {
				OrderBatch batch = new OrderBatch();
				for (DerivativeCacheEntry entry : chain) {
					if (expiry.equals(entry.getExpiry())) {
						batch.add(entry);
					}
				}
				if (!batch.isEmpty()) {
					subscriber.onChain(date, seriesName, new OptionSet(src, expiry, src.getExchange(), batch));
				}
			}
		});
	}

	/** Runs the task on the session's queue. */
	void post(Runnable task) {
		ChartPresenter.getInstance().runLater(task);
	}
}
