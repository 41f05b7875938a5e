/*
 * Supplies axis-marker settings for one historical range axis: the contract comes from that axis,
 * only the last-value marker is enabled, and colours come from the session's chart settings.
 */
package com.ib.chart.historical;

import com.ib.chart.charting.axis.AxisMarkerSettings;
import com.ib.chart.charting.axis.MarkerType;

import jclient.Contract2;
import jclient.ClientContext;

import cybezo.settings.ChartColorMgr;

class ChartAxisSettings extends AxisMarkerSettings {

	final HistoricalNumberAxis rangeAxis;
	
	ChartAxisSettings(HistoricalNumberAxis rangeAxis) {
		super();
		this.rangeAxis = rangeAxis;
	}

	@Override
	public Contract2 getContract() {
		return HistoricalNumberAxis.chartOf(this.rangeAxis);
	}

	@Override
	public boolean isMarkerShown(MarkerType type) {
		// Every marker type other than LAST is suppressed, so this axis shows at most one marker.
		return type  == MarkerType.LAST;
	}

	@Override
	public ChartColorMgr getColorMgr() {
		// Returns null until the client context has been initialized, so callers must cope with
		// having no colour manager.
		return ClientContext.isInitialized() ? ClientContext.getInstance().getSession().getSettings().getChartSettings().getColorMgr() : null;
	}
}
