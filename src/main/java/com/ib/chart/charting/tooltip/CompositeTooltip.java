/*
 * Builds one chart tooltip from up to three parts: bar text from the bar generator, price text
 * from the tracking generator and exchange execution lines. The bar part runs first and supplies
 * the item time x. The tracking part then finds its own item at that time in its stored dataset;
 * with no bar generator, it uses the item index directly and takes x from that item. The exchange
 * part reports executions at x, and the result is wrapped in an HTML body only if some part
 * produced text.
 */
package com.ib.chart.charting.tooltip;

import solleza.data.BaseSeries;

import com.ib.chart.bridge.BridgeDataset;

import cybezo.data.series.Flags;
import cybezo.data.series.SeriesDataset;
import cybezo.settings.ChartColorMgr;

import jutils.StringUtils;

import org.jfree.data.xy.XYDataset;

public class CompositeTooltip implements TooltipGenerator2
{
	/**
	 * Series index the bar part reads in the dataset passed to each call.
	 */
	protected final int								datasetIndex;
	/**
	 * Series index of the tracking part in the stored dataset; the tracking part is skipped when
	 * this is not below that dataset's series count.
	 */
	protected final int								seriesIndex;

	/** The bar tooltip generator. */
	protected final BarTooltipGenerator		fallbackTooltip;

	/** The tracking tooltip generator. */
	protected final PriceTooltip				trackingTooltip;

	/** The exchange tooltip generator */
	protected final ExchangeTooltip			exchangeTooltip;

	/** The source dataset */
	protected final SeriesDataset					dataset;

	public CompositeTooltip(int datasetIndex, int seriesIndex, SeriesDataset dataset,
			PriceTooltip trackingTooltip, BarTooltipGenerator fallbackTooltip,
			ExchangeTooltip exchangeTooltip)
	{
		super();

		this.datasetIndex = datasetIndex;
		this.seriesIndex = seriesIndex;
		this.dataset = dataset;
		this.trackingTooltip = trackingTooltip;
		this.fallbackTooltip = fallbackTooltip;
		this.exchangeTooltip = exchangeTooltip;
	}

	/*******************************************************************************************
	 * @see com.ib.chart.charting.tooltip.TooltipGenerator2#isTrackingEnabled()
	 */
	@Override
	public boolean isTrackingEnabled()
	{
		// Either generator being available enables tracking; the bar generator decides only when
		// the tracking generator is absent or unavailable.
		if (trackingTooltip != null && trackingTooltip.isAvailable())
		{
			return true;
		}

		return fallbackTooltip == null ? false : fallbackTooltip.isAvailable();
	}

	/*******************************************************************************************
	 * @see com.ib.chart.charting.tooltip.TooltipGenerator2#isPinned()
	 */
	@Override
	public boolean isPinned()
	{
		// Same precedence as isTrackingEnabled, but checks whether each generator is enabled
		// rather than available.
		if (trackingTooltip != null && trackingTooltip.isEnabled())
		{
			return true;
		}

		return fallbackTooltip == null ? false : fallbackTooltip.isEnabled();
	}

	/*******************************************************************************************
	 * @see com.ib.chart.charting.tooltip.TooltipGenerator2#generateToolTip(org.jfree.data.xy.XYDataset
	 *      , int, int)
	 */
	@Override
	public String generateToolTip(XYDataset dataset, int series, int item)
	{
		return buildToolTip(dataset, series, item, true);
	}

	/*******************************************************************************************
	 * @param dataset the dataset
	 * @param series index of the series
	 * @param item index of the item
	 * @return time of the item, or <code>Long.MAX_VALUE</code> if there is none
	 */
	private long getItemTime(XYDataset dataset, int series, int item)
	{
		// Every failed check yields Long.MAX_VALUE, which is the value that makes the exchange
		// part return an empty string.
		int seriesCount = dataset.getSeriesCount();
		if (seriesCount <= series)
			return Long.MAX_VALUE;

		// Only a BridgeDataset exposes the base series that carries the item times.
		if (!(dataset instanceof BridgeDataset))
			return Long.MAX_VALUE;

		BaseSeries s = ((BridgeDataset)dataset).getBaseSeries(series);
		if (s == null)
			return Long.MAX_VALUE;

		if (s.getItemCount() <= item)
			return Long.MAX_VALUE;

		return s.getTime(item);
	}

	/*******************************************************************************************
	 * @see com.ib.chart.charting.tooltip.TooltipGenerator2#buildToolTip(org.jfree.data.xy.XYDataset,
	 *      int, int, boolean)
	 */
	@Override
	public String buildToolTip(XYDataset dataset, int series, int item, boolean addHtmltags)
	{
		final StringBuilder sb = new StringBuilder();
		// Long.MAX_VALUE means no known time until a part supplies one.
		long x = Long.MAX_VALUE;

		if (fallbackTooltip != null)
		{
			fallbackTooltip.appendElapsed(sb, fallbackTooltip.getElapsed(dataset, datasetIndex, item));

			// The elapsed text, the bar text and x all use datasetIndex.
			sb.append(fallbackTooltip.buildTooltip(dataset, datasetIndex, item, false));
			x = getItemTime(dataset, datasetIndex, item);
		}

		// Add the tracking item.
		if (trackingTooltip != null && this.dataset != null && seriesIndex < this.dataset.getSeriesCount())
		{
			Flags flags = this.dataset.getSeries(seriesIndex, true);
			int index = -1;

			boolean isCloseToX = false;
			if (fallbackTooltip == null)
			{
				// Without a bar part the item index addresses the tracking series directly; an
				// index past its end leaves index at -1 and x unchanged, so no price text is
				// added.
				if (item < flags.getItemCount())
				{
					index = item;
					x = trackingTooltip.resolveItemTime(flags, item, Long.MAX_VALUE);
					trackingTooltip.appendTime(sb, trackingTooltip.formatSeriesValue(flags, index));
				}
				isCloseToX = StringUtils.isValidTime(x);
			}
			else
			{
				// With a bar part the tracking item is the one at the bar's time x, so both parts
				// describe the same moment even when the two series' indexes differ.
				index = flags.indexOf(x);
				isCloseToX = StringUtils.isValidTime(x);
			}
			
			// Price text is appended only for a valid time and a non-negative index.
			if (isCloseToX && index >= 0)
			{
				sb.append(trackingTooltip.buildToolTip(this.dataset, seriesIndex, index, false));
			}
		}

		if (exchangeTooltip != null)
		{
			// Uses the same x as the other parts; if no time was found it is still Long.MAX_VALUE
			// and this adds an empty string.
			sb.append(exchangeTooltip.getToolTipText(x));
		}

		if (addHtmltags)
		{
			// Add HTML borders if we have at least 1 tooltip
			if (sb.length() > 0)
			{
				// Wrapping only non-empty text keeps a tooltip with no parts as an empty string
				// rather than an empty HTML page.
				String htmlTag = "<html><body bgcolor=" + "\""
						+ ChartColorMgr.defaultDisplayColor.toHtml() + "\">";
				sb.insert(0, htmlTag);
				sb.append("</body></html>");
			}
		}

		return sb.toString();
	}

}
