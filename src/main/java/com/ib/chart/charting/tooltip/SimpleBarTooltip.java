package com.ib.chart.charting.tooltip;

import solleza.Validator;
import solleza.data.ChartData;

import java.text.DateFormat;

import talnozo.MarketRules;

import belvalio.chart.TwsGraphSettings;

import jutils.StringUtils;

import trader.common.tag.Tags;

import com.ib.chart.bridge.BridgeDataset;

/**
 * Formats prices from the market rules alone and shows rows according to each bar's high/low
 * flags.
 */
public class SimpleBarTooltip extends BarTooltipGenerator {

	public SimpleBarTooltip(DateFormat timestampFormatter, Validator config, VisibilityRule visibility) {
		super(timestampFormatter, config, visibility);
	}

	/** The bar interval the charts' tooltip times are rounded to, in seconds; 0 keeps exact times. */
	private static volatile int intervalSeconds;

	public static int getIntervalSeconds() {
		return intervalSeconds;
	}

	/** Set by the chart when its bar size changes. */
	public static void setIntervalSeconds(int seconds) {
		intervalSeconds = Math.max(0, seconds);
	}

	/**
	 * The series with the id and through it its graph settings; an unknown id gives a detached
	 * series without settings, for which the tooltips show nothing.
	 */
	public static cybezo.data.series.Flags getContext(String id) {
		cybezo.data.series.Flags flags = cybezo.data.series.Flags.lookup(id);
		return flags != null ? flags : new cybezo.data.series.Flags(null, null, null, null, null);
	}

	@Override
	protected void appendBarDetails(StringBuilder html, BridgeDataset bridgedDataset, int series, int index, ChartData data, MarketRules calendar, TwsGraphSettings config) {
		String high = formatPrice(data.getHigh(), calendar);
		String low = formatPrice(data.getLow(), calendar);
		String open = formatPrice(data.getOpen(), calendar);
		String close = formatPrice(data.getClose(), calendar);
		String volume = formatVolume(bridgedDataset.getVolume(series, index), config.getContract(), calendar);
		boolean showHigh = data.isHighShown();
		boolean showLow = data.isLowShown();

		// Open follows the low flag and close follows the high flag.
		appendRowIf(html, Tags.HIGH.getText(), high, showHigh);
		appendRowIf(html, Tags.LOW.getText(), low, showLow);
		appendRowIf(html, Tags.OPEN.getText(), open, showLow);
		appendRowIf(html, Tags.CLOSE.getText(), close, showHigh);
		// The volume row depends only on the formatted volume being non-null.
		appendRow(html, Tags.VOLUME.getLabel(), volume);
	}

	private String formatPrice(double value, MarketRules calendar) {
		String result = null;
		// Without market rules the raw double text is used, and invalid numbers give null, which
		// drops the row.
		if (calendar == null) {
			if (StringUtils.isValidNumber(value)) {
				result = Double.toString(value);
			}
		} else {
			result = calendar.format(calendar.toPrice(value));
		}
		return result;
	}

	private void appendRowIf(StringBuilder html, String label, String value, boolean isShown) {
		if (isShown) {
			appendRow(html, label, value);
		}
	}
}
