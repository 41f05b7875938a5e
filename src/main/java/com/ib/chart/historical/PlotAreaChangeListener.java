/*
 * Records the chart and data areas in shared panel state after each plot change, and triggers a
 * refresh only when either area has actually changed.
 */
package com.ib.chart.historical;

import java.awt.geom.Rectangle2D;

import jutils.StringUtils;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.event.PlotChangeEvent;
import org.jfree.chart.event.PlotChangeListener;
import org.jfree.chart.plot.PlotRenderingInfo;

class PlotAreaChangeListener implements PlotChangeListener {
	final ChartPanelState chartPanelState;
	
	PlotAreaChangeListener(ChartPanelState entry) {
		super();
		this.chartPanelState = entry;
	}

	@Override
	public void plotChanged(PlotChangeEvent event) {
		ChartRenderingInfo info = ChartPanelState.getChartPanel(chartPanelState).getChartRenderingInfo();
		// No rendering info or plot info exists before the first paint, so the event is ignored.
		if (info == null) {
			return;
		}
		PlotRenderingInfo plotInfo = info.getPlotInfo();
		
		if (plotInfo == null) {
			return;
		}
		// On a chart area change, both areas are recorded; the data area is always stored before
		// the chart area.
		if (!StringUtils.areEqual(ChartPanelState.getChartArea(chartPanelState), info.getChartArea())) {
			ChartPanelState.setDataArea(chartPanelState, plotInfo.getDataArea());
			ChartPanelState.setChartArea(chartPanelState, info.getChartArea());
		} else {
		    Rectangle2D d = ChartPanelState.getDataArea(chartPanelState);
			Rectangle2D p = plotInfo.getDataArea();
			// The chart area is unchanged here, so an unchanged data area means the layout did not
			// move and no refresh is needed.
			if (StringUtils.areEqual(d, p)) {
				 return;
			}
			
			ChartPanelState.setDataArea(chartPanelState, plotInfo.getDataArea());
			ChartPanelState.setChartArea(chartPanelState, info.getChartArea());	
		}
		// Reached only after new areas were recorded.
		ChartPanelState.getRefresher(chartPanelState).refresh();
	}

}
