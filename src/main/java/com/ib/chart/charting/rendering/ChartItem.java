package com.ib.chart.charting.rendering;

import java.awt.Image;
import java.awt.geom.Rectangle2D;

import com.ib.chart.charting.Chart;
import com.ib.chart.charting.plot.PlotItem;

/**
 * An item a chart item layer places on a chart at a fixed position and size, such as a marker icon
 * or an html note. The layer finds it again by its key.
 */
public abstract class ChartItem extends PlotItem {

	protected final ChartItemLayer layer;
	protected final Chart chart;
	private final Rectangle2D area;

	protected ChartItem(ChartItemLayer layer, Object key, Chart chart, Image image, String label, int x, int y, int width, int height) {
		super(image, label, key);
		this.layer = layer;
		this.chart = chart;
		this.area = new Rectangle2D.Double(x, y, width, height);
	}

	/** Moves the item, keeping its size; the new place is used from the next draw. */
	public void setLocation(int x, int y) {
		area.setRect(x, y, area.getWidth(), area.getHeight());
	}

	/** @return the layer that placed the item */
	public ChartItemLayer getLayer() {
		return layer;
	}

	/** @return the chart the item is drawn on */
	public Chart getChart() {
		return chart;
	}

	@Override
	protected Rectangle2D computeBounds() {
		return area;
	}
}
