package feature.volatilitylab.skew;

import feature.volatilitylab.base.ChartPresenter;
import feature.volatilitylab.base.OptionChainLoader;
import feature.volatilitylab.base.OptionSet;
import feature.volatilitylab.base.StrikeSelectionSetting;
import feature.volatilitylab.base.VolatilityLabHelper;

import solleza.data.MarkerPrice;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import jalrotor.models.Callback;

import jclient.Contract2;
import jclient.RecordEvent;
import jclient.record.KeepAlivePreference;
import jclient.record.RecordHandle;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;

import jutils.StringUtils;

import twslaunch.trader.common.Disposable;

/**
 * One data request of a skew presenter: loads the option chain of the presenter's contract, keeps
 * the options of the mode's expiries within the strike range, subscribes to their implied
 * volatilities and hands the presenter one series an expiry each time they change. Once disposed
 * (a newer request replaced it) it sends nothing more and releases its subscriptions.
 */
final class PendingRequest implements Disposable {
	private static final OptionChainLoader CHAINS = new OptionChainLoader();

	private final OptionSkewPresenter presenter;
	private final OptionSkewMode mode;
	private final OptionSkewContent content;
	private final Contract2 instrument;
	private final AtomicBoolean cancelled = new AtomicBoolean();
	private final AtomicBoolean rebuildScheduled = new AtomicBoolean();
	private final List<Runnable> unsubscribes = new CopyOnWriteArrayList<>();
	private volatile Map<String, List<Contract2>> optionsByExpiry = Collections.emptyMap();

	PendingRequest(OptionSkewPresenter presenter) {
		this.presenter = presenter;
		this.mode = presenter.getMode();
		this.content = new OptionSkewContent(presenter.getController().getContent());
		this.instrument = presenter.getContract();
	}

	/** The contract whose options the skews are built from. */
	Contract2 getInstrument() {
		return instrument;
	}

	/** The strike range the options are kept within. */
	StrikeSelectionSetting getStrikeSetting() {
		return content.getStrikeSelection();
	}

	/** The tab the request's presenter belongs to. */
	SkewPanelController getController() {
		return presenter.getController();
	}

	/** The settings the request was made with. */
	OptionSkewContent getSettings() {
		return content;
	}

	/** The title of the request's series: its contract. */
	String getTitle() {
		return Contract2.describe(instrument);
	}

	boolean isCancelled() {
		return cancelled.get();
	}

	/** Loads the option chain of the instrument for the expiries of the mode. */
	void send() {
		if (isCancelled()) {
			return;
		}
		final List<String> expiries = mode.expiriesFor(presenter, content);
		if (expiries.isEmpty() || Contract2.isInvalid(instrument)) {
			deliver(Collections.<SkewSeries>emptyList());
			return;
		}
		CHAINS.load(instrument, chain -> onChain(expiries, chain));
	}

	/** The chain arrived: the options of each expiry go through the strike filter, all sets into one map. */
	private void onChain(List<String> expiries, OrderBatch chain) {
		if (isCancelled()) {
			return;
		}
		Map<String, OrderBatch> byExpiry = new LinkedHashMap<>();
		for (String expiry : expiries) {
			byExpiry.put(expiry, new OrderBatch());
		}
		if (chain != null) {
			for (DerivativeCacheEntry entry : chain) {
				OrderBatch batch = byExpiry.get(entry.getExpiry());
				if (batch != null) {
					batch.add(entry);
				}
			}
		}
		byExpiry.values().removeIf(OrderBatch::isEmpty);
		if (byExpiry.isEmpty()) {
			deliver(Collections.<SkewSeries>emptyList());
			return;
		}
		Callback<Map<Integer, Contract2>> downstream = mode == OptionSkewMode.MULTIEXPIRY
				? new SkewQuoteCallback(mode, this, expiries)
				: new SkewChainCallback(mode, this, expiries);
		OptionFilterCallback filter = new OptionFilterCallback(this, expiries, new AtomicInteger(byExpiry.size()), downstream);
		for (Map.Entry<String, OrderBatch> e : byExpiry.entrySet()) {
			filter.execute(new OptionSet(instrument, e.getKey(), instrument.getExchange(), e.getValue()));
		}
	}

	/**
	 * Subscribes to the implied volatility of each option, grouped by the expiries given, and
	 * builds the series at once and after each update.
	 */
	void subscribeOptions(List<String> expiries, Map<Integer, Contract2> options) {
		if (isCancelled()) {
			return;
		}
		Map<String, List<Contract2>> grouped = new LinkedHashMap<>();
		for (String expiry : expiries) {
			grouped.put(expiry, new ArrayList<Contract2>());
		}
		for (Contract2 option : options.values()) {
			List<Contract2> list = grouped.get(option.getExpiry());
			if (list == null) {
				continue;
			}
			list.add(option);
			RecordHandle handle = new RecordHandle() {
				@Override
				public boolean keepAliveAllowed() {
					return false;
				}

				@Override
				public void onMarketData(RecordEvent event) {
					scheduleRebuild();
				}
			};
			MarkerPrice.IMPL_VOL.subscribe(option.getState(), handle);
			synchronized (unsubscribes) {
				if (isCancelled()) {
					MarkerPrice.IMPL_VOL.desubscribe(option.getState(), handle);
					return;
				}
				unsubscribes.add(() -> MarkerPrice.IMPL_VOL.desubscribe(option.getState(), handle));
			}
		}
		for (List<Contract2> list : grouped.values()) {
			list.sort(Comparator.comparingDouble(Contract2::getStrike));
		}
		optionsByExpiry = grouped;
		scheduleRebuild();
	}

	/** Builds the series on the session's queue; updates arriving meanwhile are taken in one go. */
	private void scheduleRebuild() {
		if (!isCancelled() && rebuildScheduled.compareAndSet(false, true)) {
			ChartPresenter.getInstance().runLater(() -> {
				rebuildScheduled.set(false);
				deliver(buildSeries());
			});
		}
	}

	/**
	 * One series an expiry: a point for each option with a valid implied volatility, at its strike
	 * and its strike over the instrument's last price.
	 */
	private List<SkewSeries> buildSeries() {
		double price = VolatilityLabHelper.getLastPrice(instrument);
		List<SkewSeries> ret = new ArrayList<>();
		for (Map.Entry<String, List<Contract2>> e : optionsByExpiry.entrySet()) {
			String expiry = e.getKey();
			Color color = content.getExpiresSetting().getColor(expiry);
			SkewSeries series = new SkewSeries(VolatilityLabHelper.formatLastTradingDay(expiry), expiry,
					color == null ? Color.WHITE : color);
			for (Contract2 option : e.getValue()) {
				double iv = MarkerPrice.IMPL_VOL.getPrice(option, KeepAlivePreference.AS_IS);
				if (!StringUtils.isValid(iv)) {
					continue;
				}
				double strike = option.getStrike();
				double moneyness = StringUtils.isValid(price) && price != 0 ? strike / price : Double.NaN;
				series.add(new SkewPoint(strike, moneyness, iv, true));
			}
			ret.add(series);
		}
		return ret;
	}

	private void deliver(List<SkewSeries> series) {
		if (!isCancelled()) {
			presenter.showSeries(this, series);
		}
	}

	@Override
	public void destroy() {
		if (!cancelled.compareAndSet(false, true)) {
			return;
		}
		synchronized (unsubscribes) {
			for (Runnable r : unsubscribes) {
				r.run();
			}
			unsubscribes.clear();
		}
	}

	/** The presenter drops requests through StringUtils.dispose, which calls this. */
	public void dispose() {
		destroy();
	}

	@Override
	public String toString() {
		return "skew request " + mode + " " + Contract2.describe(instrument);
	}
}
