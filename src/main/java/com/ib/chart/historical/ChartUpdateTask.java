/*
 * Asks the chart model's controller to redraw using the data area, chart area and chart state
 * recorded in a shared panel state.
 */
package com.ib.chart.historical;

class ChartUpdateTask implements Runnable {
	final ChartPanelState chartPanelState;

	ChartUpdateTask(ChartPanelState entry) {
		super();
		this.chartPanelState = entry;
	}

	@Override
	public void run() {
		// The update is skipped only when neither area has been recorded; if just one exists, both
		// values are passed on as they are, one possibly null.
		if (ChartPanelState.getDataArea(chartPanelState) == null) {
			if (ChartPanelState.getChartArea(chartPanelState) == null) {
				return;
			}
		}
	
		ChartPanelState.getModel(chartPanelState).getController().update(ChartPanelState.getDataArea(chartPanelState),
				ChartPanelState.getChartArea(chartPanelState), ChartPanelState.getChartState(chartPanelState));
	}
}
