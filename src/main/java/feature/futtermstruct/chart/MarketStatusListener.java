/*
 * Forwards market status updates to the presenter, which stores each one and, once a chart view
 * exists, passes it to that view and schedules a refresh.
 */
package feature.futtermstruct.chart;

import com.ib.jolt.ref.MarketStatus;

import java.util.function.Consumer;

/**
 * Listener of contract market status.
 * Handles market status updates: just update dataset.
 */
class MarketStatusListener implements Consumer<MarketStatus> {

	final TermStructureChartPresenter wrappee;

	MarketStatusListener(TermStructureChartPresenter wrappee) {
		this.wrappee = wrappee;
	}

	@Override public void accept(MarketStatus marketStatus) {
		// Stored before the null check so that a later rebuild creates its series with this
		// status.
		wrappee.setMarketStatus(marketStatus);
		final TermStructureSeries chartView = wrappee.getChartView();
		if (chartView == null) {
			return;
		}
		chartView.setMarketStatus(marketStatus);
		wrappee.refreshChart();
	}

}
