/*
 * Passes each window-tab event to the shared chart-panel state as a historical chart event.
 */
package com.ib.chart.historical;

import cybezo.historical.chart.HistoricalChartEvent;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

class ChartEventListener implements WintabEventListener {
	final ChartPanelState chartPanelState;

	ChartEventListener(ChartPanelState entry) {
		this.chartPanelState = entry;
	}

	@Override
	public void onEvent(WintabEvent event) {
		// The cast assumes every event delivered here is a HistoricalChartEvent; any other event
		// type throws ClassCastException.
		ChartPanelState.handleChartEvent(chartPanelState, (HistoricalChartEvent)event);
	}
}
