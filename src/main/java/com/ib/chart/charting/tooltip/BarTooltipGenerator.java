/*
 * Builds the HTML tooltip for one bar of a BridgeDataset series. The parts come in a fixed order:
 * optional body start, title, time, a table whose rows the subclass's appendBarDetails supplies,
 * table end, the event description for the bar's span, and optional body end. Any other dataset
 * type gives an empty string. getElapsed separately reports how long a still-open last bar has
 * run.
 */
package com.ib.chart.charting.tooltip;

import solleza.Validator;
import solleza.data.BaseSeries;
import solleza.data.ChartData;

import java.text.DateFormat;

import talnozo.MarketRules;

import belvalio.chart.TwsGraphSettings;

import jutils.TimedText;

import org.jfree.data.xy.XYDataset;

import com.ib.chart.bridge.BridgeDataset;

abstract public class BarTooltipGenerator extends TooltipGenerator {

	public BarTooltipGenerator(DateFormat timestampFormatter, Validator config, VisibilityRule visibility) {
		super(timestampFormatter, config, visibility);
	}

	protected abstract void appendBarDetails(StringBuilder html, BridgeDataset dataset, int series, int index, ChartData data, MarketRules calendar, TwsGraphSettings config);

	/**
	 * How long the bar at the index has been running, in milliseconds: only the last bar of a
	 * series that has not ended yet has an elapsed time; any other item gives 0.
	 */
	public long getElapsed(XYDataset dataset, int series, int index) {
		// A non-bridge dataset or an out-of-range series index has no elapsed time.
		if (!(dataset instanceof BridgeDataset) || series < 0 || series >= dataset.getSeriesCount()) {
			return 0;
		}
		BaseSeries hmdsSeries = ((BridgeDataset) dataset).getSeries(series);
		// Only the last item can still be running.
		if (hmdsSeries == null || index < 0 || index != hmdsSeries.getItemCount() - 1) {
			return 0;
		}
		ChartData data = hmdsSeries.getData(index);
		long now = System.currentTimeMillis();
		// Example: a bar from 10:00 to 10:05 at 10:02 gives 120000 ms; at or after its end time it
		// gives 0.
		if (data == null || data.isEmpty() || data.getEndTime() <= now) {
			return 0;
		}
		// Clamps to 0 if the start time lies after the current time.
		return Math.max(0, now - data.getStartTime());
	}

	@Override
	public String buildTooltip(XYDataset dataset, int series, int index, boolean body) {

		StringBuilder html = new StringBuilder();
		if (dataset instanceof BridgeDataset) {
			BridgeDataset bridgedDataset = (BridgeDataset) dataset;
			BaseSeries hmdsSeries = bridgedDataset.getSeries(series);
			if (hmdsSeries == null) {
				return "";
			}
			ChartData data = hmdsSeries.getData(index);
			// Settings are found through the series key; a series without settings gets an empty
			// tooltip.
			TwsGraphSettings config = this.config.getQuery(hmdsSeries.getKey()).getSettings();
			if (config == null) {
				return "";
			}
			// An empty bar yields an empty string, even when body tags were asked for.
			if (!data.isEmpty()) {
				if (body) {
					appendBodyStart(html);
				}
				String title = bridgedDataset.getTitle(series);
				appendTitle(html, title);
				TimedText time = bridgedDataset.getTime(series);
				appendTime(html, time);
				appendTableStart(html);

				MarketRules rules = getMarketRules(config, hmdsSeries.getInstrument());
				appendBarDetails(html, bridgedDataset, series, index, data, rules, config);

				appendTableEnd(html);

				// Passes the end time minus one millisecond, so the described range stops just
				// before the bar's end time.
				String event = this.config.getEvents().describe(data.getStartTime(), data.getEndTime() - 1);
				html.append(event);
				if (body) {
					appendBodyEnd(html);
				}
			}
		}
		return html.toString();
	}
}
