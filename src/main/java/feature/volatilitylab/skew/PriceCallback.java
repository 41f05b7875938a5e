package feature.volatilitylab.skew;

import java.awt.Color;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import feature.volatilitylab.base.RangeProvider;

import jclient.Contract2;
import jclient.record.TickSnapshot;

/**
 * Waits for the mark price of one contract of a plot; once it arrives the contract's skew is
 * subscribed, in the color the plot gives it. Without a price no skew is subscribed.
 */
final class PriceCallback implements jclient.PriceCallback {
	private final SkewChartManager manager;
	private final String date;
	private final Contract2 contract;
	private final Map<Contract2, Color> paint;
	private final RangeProvider range;
	private final AtomicBoolean done = new AtomicBoolean();

	PriceCallback(SkewChartManager manager, String date, Contract2 contract, Map<Contract2, Color> paint, RangeProvider range) {
		this.manager = manager;
		this.date = date;
		this.contract = contract;
		this.paint = paint;
		this.range = range;
	}

	@Override
	public void onPrice(double price, TickSnapshot snapshot) {
		// Only the first price starts the skew, and not after the manager was cancelled.
		if (SkewChartManager.isRefreshingFor(manager) || !done.compareAndSet(false, true)) {
			return;
		}
		SkewChartManager.subscribeSkewFor(manager, date, contract, SkewChartManager.getContext(manager).getTitle(),
				paint.get(contract), range);
	}

	@Override
	public void onStatus(boolean available) {
		if (!available) {
			done.set(true);
		}
	}
}
