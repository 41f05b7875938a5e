package com.ib.chart.data;

import com.ib.chart.charting.gui.ChartLayerView;

import solleza.Session;

import belvalio.chart.TwsChartSettings;

import cybezo.data.series.SeriesDataset;

/**
 * What a chart's tooltips are built from: the chart's settings, the dataset of its tracked
 * series, and which tooltips the chart shows (the bar tooltip, simple or detailed, and the
 * tracking tooltip of the series' values). It also validates the chart's data for the tooltips.
 */
public class DataSource extends ChartValidator {

	private final TwsChartSettings chartSettings;
	private final SeriesDataset dataset;
	private volatile boolean barTooltip = true;
	private volatile boolean simpleMode = true;
	private volatile boolean trackingTooltip;

	public DataSource(Session session, ChartLayerView chartView, TwsChartSettings chartSettings, SeriesDataset dataset) {
		super(session, chartView);
		this.chartSettings = chartSettings;
		this.dataset = dataset != null ? dataset : new SeriesDataset();
	}

	public TwsChartSettings getChartSettings() {
		return chartSettings;
	}

	/** The tracked series the tracking tooltip reports on. */
	public SeriesDataset getDataset() {
		return dataset;
	}

	/** Whether the bars get a tooltip of their own. */
	public boolean hasBarTooltip() {
		return barTooltip;
	}

	public void setBarTooltip(boolean barTooltip) {
		this.barTooltip = barTooltip;
	}

	/** Whether the bar tooltip is the simple one (prices by market rules) rather than the detailed one. */
	public boolean isSimpleMode() {
		return simpleMode;
	}

	public void setSimpleMode(boolean simpleMode) {
		this.simpleMode = simpleMode;
	}

	/** Whether the values of the tracked series are added to the tooltip. */
	public boolean hasTrackingTooltip() {
		return trackingTooltip;
	}

	public void setTrackingTooltip(boolean trackingTooltip) {
		this.trackingTooltip = trackingTooltip;
	}
}
