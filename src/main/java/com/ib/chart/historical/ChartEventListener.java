package com.ib.chart.historical;

import cybezo.historical.chart.HistoricalChartEvent;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

class ChartEventListener implements WintabEventListener {
	final PositionEntry positionEntry;

	ChartEventListener(PositionEntry entry) {
		this.positionEntry = entry;
	}

	/**
	 * Every event is cast to HistoricalChartEvent; any other type throws ClassCastException.
	 */
	@Override
	public void onEvent(WintabEvent event) {
		PositionEntry.handleChartEvent(positionEntry, (HistoricalChartEvent)event);
	}
}
