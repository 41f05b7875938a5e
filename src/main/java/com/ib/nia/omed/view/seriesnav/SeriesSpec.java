package com.ib.nia.omed.view.seriesnav;

import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYDataset;

/**
 * A data series a series view draws beside its item's own series: the plot index it takes, its
 * data and the renderer that draws it.
 */
class SeriesSpec {

	private final int id;
	private final XYDataset series;
	private final XYItemRenderer renderer;

	SeriesSpec(int id, XYDataset series, XYItemRenderer renderer) {
		this.id = id;
		this.series = series;
		this.renderer = renderer;
	}

	/** The index of the series' dataset and renderer in the plot. */
	int getId() {
		return id;
	}

	XYDataset getSeries() {
		return series;
	}

	XYItemRenderer getRenderer() {
		return renderer;
	}
}
