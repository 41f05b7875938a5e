package com.ib.chart.charting.rendering;

import java.awt.Image;
import java.awt.event.ActionEvent;

import trader.action.WindowAction;

import com.ib.chart.charting.Chart;

/**
 * A marker icon on a chart; its label is the tooltip and clicking it runs its help action, if any.
 */
class IconItem extends ChartItem {

	private final WindowAction helpAction;

	IconItem(ChartItemLayer layer, Object key, Chart chart, Image image, String label, int x, int y, int width, int height, WindowAction helpAction) {
		super(layer, key, chart, image, label, x, y, width, height);
		this.helpAction = helpAction;
	}

	@Override
	public boolean isEnabled() {
		return helpAction != null && helpAction.isEnabled();
	}

	@Override
	public void refresh() {
		if (!isEnabled())
			return;
		helpAction.actionPerformed(new ActionEvent(chart.getChartPanel(), ActionEvent.ACTION_PERFORMED, getLabel()));
	}
}
