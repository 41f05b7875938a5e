package com.ib.chart.charting.tooltip;

import org.jfree.data.xy.XYDataset;

/**
 * Builds the tooltip text of a chart item.
 */
public interface TooltipGenerator2 {

	/** True while the tooltip follows the mouse. */
	boolean isTrackingEnabled();

	/** True while the tooltip stays in place. */
	boolean isPinned();

	/** The tooltip of the item, as HTML. */
	String generateToolTip(XYDataset dataset, int series, int item);

	/** The tooltip of the item, wrapped in HTML tags when asked. */
	String buildToolTip(XYDataset dataset, int series, int item, boolean addHtmlTags);
}
