package com.ib.chart.historical;

import java.awt.geom.Rectangle2D;

import jutils.StringUtils;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.event.PlotChangeEvent;
import org.jfree.chart.event.PlotChangeListener;
import org.jfree.chart.plot.PlotRenderingInfo;

/**
 * Keeps the cached chart and data areas in line with the last render and refreshes only when
 * either changed.
 */
class PlotAreaChangeListener implements PlotChangeListener {
	final PositionEntry positionEntry;
	
	PlotAreaChangeListener(PositionEntry entry) {
		super();
		this.positionEntry = entry;
	}

	@Override
	public void plotChanged(PlotChangeEvent event) {
		// Events before any rendering info exists are ignored.
		ChartRenderingInfo info = PositionEntry.getChartPanel(positionEntry).getChartRenderingInfo();
		if (info == null) {
			return;
		}
		PlotRenderingInfo plotInfo = info.getPlotInfo();
		
		if (plotInfo == null) {
			return;
		}
		// A new chart area replaces both cached areas without comparing data areas.
		if (!StringUtils.areEqual(PositionEntry.getChartArea(positionEntry), info.getChartArea())) {
			PositionEntry.setDataArea(positionEntry, plotInfo.getDataArea());
			PositionEntry.setChartArea(positionEntry, info.getChartArea());
		} else {
		    Rectangle2D d = PositionEntry.getDataArea(positionEntry);
			Rectangle2D p = plotInfo.getDataArea();
			if (StringUtils.areEqual(d, p)) {
				 return;
			}
			
			PositionEntry.setDataArea(positionEntry, plotInfo.getDataArea());
			PositionEntry.setChartArea(positionEntry, info.getChartArea());	
		}
		PositionEntry.getRefresher(positionEntry).refresh();
	}

}
