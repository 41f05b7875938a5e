package com.ib.chart.charting.tooltip;

import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.data.xy.XYDataset;

/***********************************************************************************************
 * Tooltip generator that targets a specific item in a series.
 **********************************************************************************************/
public class IndexedTooltip implements TooltipGenerator2, XYToolTipGenerator
{
	/** Tooltip generator that can generate a tooltip for a series item. */
	protected PriceTooltip		tooltip;

	/** Index of the target series. */
	protected int							seriesIndex;

	/*********************************************************************************************
	 * Tracking tooltip targeting a specific series. The index argument is used
	 * to indicate the target series the tooltip is generated for.This controls
	 * which values are reported in the tooltip.
	 * 
	 * @param tooltip Tooltip generator.
	 * @param seriesIndex Index of the target series.
	 ********************************************************************************************/
	public IndexedTooltip(PriceTooltip tooltip, int seriesIndex)
	{
		super();

		this.tooltip = tooltip;
		// This index replaces the series argument in every call, so one instance always reports
		// the same target series.
		this.seriesIndex = seriesIndex;
	}

	/*****************************************************************************************
	 * @see com.ib.chart.charting.tooltip.TooltipGenerator2#isTrackingEnabled()
	 */
	@Override
	public boolean isTrackingEnabled()
	{
		// A null generator counts as not available rather than failing.
		return tooltip == null ? false : tooltip.isAvailable();
	}

	/***********************************************************************************************
	 * @see com.ib.chart.charting.tooltip.TooltipGenerator2#isPinned()
	 */
	@Override
	public boolean isPinned()
	{
		return tooltip == null ? false : tooltip.isEnabled();
	}

	/*********************************************************************************************
	 * @see org.jfree.chart.labels.XYToolTipGenerator#generateToolTip(org.jfree
	 *      .data.xy.XYDataset, int, int)
	 ********************************************************************************************/
	@Override
	public String generateToolTip(XYDataset dataset, int series, int item)
	{
		// The caller's series index is ignored.
		return this.tooltip.generateToolTip(dataset, seriesIndex, item);
	}

	/*******************************************************************************************
	 * @see com.ib.chart.charting.tooltip.TooltipGenerator2#buildToolTip(org
	 *      .jfree.data.xy.XYDataset, int, int, boolean)
	 */
	@Override
	public String buildToolTip(XYDataset dataset, int series, int item, boolean addHtmlBorders)
	{
		// PriceTooltip reports all series at the item's time, so the target series decides only
		// which item's time is used.
		return this.tooltip.buildToolTip(dataset, seriesIndex, item, addHtmlBorders);
	}
}
