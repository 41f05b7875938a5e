package com.ib.chart.historical;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.function.Consumer;

import cybezo.historical.chart.HistoricalChartEntryType;
import cybezo.historical.chart.HistoricalChartModel;

import jutils.StringUtils;

import talnozo.MarketRules;

/**
 * Follows the pointer over a historical chart and hands the values under it to a value sink,
 * such as the chart's tooltip; the sink gets null when the pointer leaves the data area. The
 * chart is brought up to date whenever its areas changed.
 */
public class ChartView {

	final ChartPanelState chartPanelState;
	private final Consumer<PercentLookupImpl> valueSink;
	private final CrosshairMouseListener mouseListener;
	private long shownTime = Long.MIN_VALUE;

	public ChartView(ChartPanelState entry, HistoricalChartModel model, Consumer<PercentLookupImpl> valueSink) {
		this.chartPanelState = entry;
		this.valueSink = valueSink;
		ChartPanelState.setModel(entry, model);
		entry.setUpdateAction(new ChartUpdateTask(entry));
		model.addListener(new ChartEventListener(entry));
		this.mouseListener = new CrosshairMouseListener(this, entry);
		ChartPanelState.getChartPanel(entry).addMouseMotionListener(mouseListener);
	}

	/** Stops following the pointer. */
	public void dispose() {
		ChartPanelState.getChartPanel(chartPanelState).removeMouseMotionListener(mouseListener);
		clearValues(this);
	}

	/**
	 * Shows the value each displayed entry had at the time: the last value at or before it.
	 * Entries without a value by then are left out; nothing is shown when none has one.
	 */
	static void showValuesAt(ChartView view, long time, Map<HistoricalChartEntryType, NavigableMap<Long, Double>> entries, MarketRules rules) {
		Map<HistoricalChartEntryType, String> texts = new LinkedHashMap<>();
		long pointTime = Long.MIN_VALUE;
		for (HistoricalChartEntryType type : ChartPanelState.getModel(view.chartPanelState).getDisplayedEntryTypes()) {
			if (type.chartSubTypes() == null) {
				pointTime = Math.max(pointTime, addValue(texts, type, entries.get(type), time, rules));
			} else {
				for (HistoricalChartEntryType subType : type.chartSubTypes()) {
					pointTime = Math.max(pointTime, addValue(texts, subType, entries.get(subType), time, rules));
				}
			}
		}
		if (texts.isEmpty()) {
			clearValues(view);
			return;
		}
		view.shownTime = pointTime;
		view.valueSink.accept(new PercentLookupImpl(pointTime, texts));
	}

	/** Adds the text of the entry's value at the time; returns the time of that value. */
	private static long addValue(Map<HistoricalChartEntryType, String> texts, HistoricalChartEntryType type, NavigableMap<Long, Double> values,
			long time, MarketRules rules) {
		if (values == null) {
			return Long.MIN_VALUE;
		}
		Map.Entry<Long, Double> value = values.floorEntry(time);
		if (value == null || value.getValue() == null || !StringUtils.isValid(value.getValue())) {
			return Long.MIN_VALUE;
		}
		double v = value.getValue();
		texts.put(type, type.priceData() && rules != null ? rules.formatPrice(v) : StringUtils.format(v));
		return value.getKey();
	}

	/** Tells the sink that no values are shown. */
	static void clearValues(ChartView view) {
		if (view.shownTime == Long.MIN_VALUE) {
			return;
		}
		view.shownTime = Long.MIN_VALUE;
		view.valueSink.accept(null);
	}
}
