package com.ib.chart.charting.tooltip;

/**
 * A chart item that shows its own tooltip window instead of the chart's text tooltip.
 */
public interface CellValueCalculator {

	/** Shows the tooltip at the screen position. */
	void showTooltip(int screenX, int screenY);

	/** Hides the tooltip. */
	void hideTooltip();

	/** Whether the tooltip is shown. */
	boolean isTooltipVisible();
}
