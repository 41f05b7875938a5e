package feature.volatilitylab.skew;

import java.awt.Color;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import feature.volatilitylab.base.VolatilityLabHelper;

import jclient.Contract2;
import jclient.record.TickSnapshot;
import jclient.record.MarketBook;

/**
 * Waits for the mark price of a series' source and then starts computing the series at that
 * price. When no mark price comes in time, the last price of the record's contract is used.
 */
final class MarkQuoteListener implements jclient.PriceCallback {
	private final SkewChartManager manager;
	private final MarketBook record;
	private final CharSequence date;
	private final String name;
	private final Contract2 source;
	private final List<Contract2> options;
	private final Color color;
	private final AtomicBoolean started = new AtomicBoolean();

	MarkQuoteListener(SkewChartManager manager, MarketBook record, CharSequence date, String name, Contract2 source,
			List<Contract2> options, Color color) {
		this.manager = manager;
		this.record = record;
		this.date = date;
		this.name = name;
		this.source = source;
		this.options = options;
		this.color = color;
	}

	@Override
	public void onPrice(double price, TickSnapshot snapshot) {
		start(price);
	}

	@Override
	public void onStatus(boolean available) {
		if (!available) {
			start(VolatilityLabHelper.getLastPrice(record.getContract()));
		}
	}

	/* The series is started once, and not after the manager's subscriptions were cancelled. */
	private void start(double price) {
		if (SkewChartManager.isRefreshingFor(manager) || !started.compareAndSet(false, true)) {
			return;
		}
		SkewChartManager.startSkewCalculationFor(manager, date, name, source, options, color, price);
	}
}
