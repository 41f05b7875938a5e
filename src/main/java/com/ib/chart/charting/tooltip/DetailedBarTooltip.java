/*
 * Supplies the detailed rows for the bar tooltip: high and low (unless hidden), open, close,
 * volume, VWAP and time average. showVolume and showAverage are read from the validator once, at
 * construction. Rows whose value is null are dropped by appendRow, which is how modes and switches
 * remove rows.
 */
package com.ib.chart.charting.tooltip;

import solleza.Validator;
import solleza.data.ChartData;

import java.text.DateFormat;

import ji18n.Language;

import talnozo.MarketRules;

import belvalio.chart.TwsGraphSettings;

import com.ib.chart.bridge.BridgeDataset;

public class DetailedBarTooltip extends BarTooltipGenerator {

	private static final String NOT_AVAILABLE = "n/a";

	protected boolean showVolume;
	protected boolean showAverage;

	public DetailedBarTooltip(DateFormat timestampFormatter, Validator config, VisibilityRule visibility) {
		super(timestampFormatter, config, visibility);
		this.showVolume = config.showsVolume();
		this.showAverage = config.showsAverage();
	}

	@Override
	protected void appendBarDetails(StringBuilder html, BridgeDataset bridgedDataset, int series, int index, ChartData data, MarketRules calendar, TwsGraphSettings config) {

		// Simplified mode sets volume and time average to null, so those rows disappear.
		boolean simplified = config.getDisplayMode().isSimplified();

		if (!config.isHighLowHidden()) {
			String high = formatBarPrice(data.getHigh(), calendar, config, data.isHighApproximate());
			String low = formatBarPrice(data.getLow(), calendar, config, data.isLowApproximate());
			appendRow(html, "High", high);
			appendRow(html, "Low", low);
		}
		String open = formatBarPrice(data.getOpen(), calendar, config, false);
		String close = formatBarPrice(data.getClose(), calendar, config, false);
		String volume = !simplified ? formatVolume(bridgedDataset.getVolume(series, index), config.getContract(), calendar) : null;
		// VWAP shows n/a when volume is off, or when a merged bar carries no VWAP of its own.
		String vwap = !isVolumeShown(config) ? NOT_AVAILABLE : (data.isMerged() && !data.hasVwap()) ? NOT_AVAILABLE : formatAverage(data.getVwap(), calendar);
		String timeAvg = simplified ? null : (!showAverage) ? null : formatAverage(Double.valueOf(data.getTimeAverage()), calendar);

		appendRow(html, "Open", open);
		appendRow(html, "Close", close);
		appendRow(html, "Vol", volume);
		appendRow(html, "VWAP_of_the_bar", vwap);

		appendRow(html, "Time_Avg", timeAvg);

		// With high and low hidden, a single row marks them as unknown instead.
		if (config.isHighLowHidden()) {
			appendRow(html, "High_Low", Language.translate("unknown"));
		}
	}

	private boolean isVolumeShown(TwsGraphSettings config) {
		// Volume counts as shown only when both the validator and the graph settings allow it.
		return showVolume ? config.isVolumeEnabled() : false;
	}
}
