package com.ib.chart.charting.axis;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.data.Range;

import com.ib.chart.charting.Chart;

import belvalio.chart.TwsGraphSettings;

import cybezo.data.series.HistoricalSeries;

import jclient.Contract2;

/**
 * Value axis of one graph of a chart: it scales to the graph's historical bars, with the tick
 * units and number format its axis settings ask for.
 */
public class MarketplaceReimportCallback extends NumberAxis {

	private static final long serialVersionUID = 1L;

	/** How the axis draws its ticks and labels. */
	public static final class AxisSettings {
		private boolean integerTicks;
		private boolean shortFormat;
		private boolean plainFormat;

		/** Whether ticks fall on whole numbers only, as for counts. */
		public boolean useIntegerTicks() {
			return integerTicks;
		}

		public void setIntegerTicks(boolean integerTicks) {
			this.integerTicks = integerTicks;
		}

		/** Whether labels show at most two decimals with grouping. */
		public boolean useShortFormat() {
			return shortFormat;
		}

		public void setShortFormat(boolean shortFormat) {
			this.shortFormat = shortFormat;
		}

		/** Whether labels show the plain value without grouping. */
		public boolean usePlainFormat() {
			return plainFormat;
		}

		public void setPlainFormat(boolean plainFormat) {
			this.plainFormat = plainFormat;
		}
	}

	private final boolean secondary;
	private final int chartIndex;
	private final Contract2 contract;
	private final Chart chart;
	private final HistoricalSeries historicalSeries;
	private final TwsGraphSettings settings;
	private final AxisSettings axisSettings = new AxisSettings();

	/**
	 * @param secondary whether this is the second value axis of the graph
	 * @param chartIndex index of the graph in the chart
	 * @param contract contract whose prices the axis shows
	 * @param axisLabel label of the axis
	 * @param chart chart the graph belongs to
	 * @param historicalSeries bars the axis scales to
	 * @param settings settings of the graph
	 */
	public MarketplaceReimportCallback(boolean secondary, int chartIndex, Contract2 contract, String axisLabel,
			Chart chart, HistoricalSeries historicalSeries, TwsGraphSettings settings) {
		super(axisLabel);
		this.secondary = secondary;
		this.chartIndex = chartIndex;
		this.contract = contract;
		this.chart = chart;
		this.historicalSeries = historicalSeries;
		this.settings = settings;
	}

	public AxisSettings getAxisSettings() {
		return axisSettings;
	}

	public boolean isSecondary() {
		return secondary;
	}

	public int getChartIndex() {
		return chartIndex;
	}

	public Contract2 getContract() {
		return contract;
	}

	public Chart getChart() {
		return chart;
	}

	public HistoricalSeries getHistoricalSeries() {
		return historicalSeries;
	}

	public TwsGraphSettings getSettings() {
		return settings;
	}

	/**
	 * Fits the range to the graph's bars, widened at both ends by the given fraction of their
	 * span; zero need not be part of the range.
	 */
	public void adjustAutoRange(double speed) {
		setAutoRangeIncludesZero(false);
		if (historicalSeries == null) {
			return;
		}
		Range bars = historicalSeries.getValueRange(false);
		if (bars == null || bars.getLength() <= 0) {
			return;
		}
		double margin = bars.getLength() * Math.max(0.0, speed);
		setRange(new Range(bars.getLowerBound() - margin, bars.getUpperBound() + margin), false, true);
	}
}
