package com.ib.chart.charting.tooltip;

import cybezo.data.series.Flags;

import talnozo.MarketRules;

import belvalio.chart.TwsGraphSettings;

/**
 * Tooltip options that also format the values shown: a tooltip given such options lets them
 * format each value before falling back to its own price format.
 */
public interface FormattedTooltipOptions extends VisibilityRule {

	/** The value of the series as text, or null to let the tooltip format it. */
	String formatValue(TwsGraphSettings settings, Flags series, double value, MarketRules rules);
}
