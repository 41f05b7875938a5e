package com.ib.chart.charting.tooltip;

import com.ib.chart.charting.rendering.ParentPredicate;
import com.ib.chart.data.DataSource;
import com.ib.chart.execution.ExecutionSource;

/***********************************************************************************************
 * Factory class for creating tooltip instances.
 **********************************************************************************************/
public class TooltipFactory
{
	/*********************************************************************************************
	 * Hidden constructor to prevent creation of factory objects.
	 ********************************************************************************************/
	private TooltipFactory()
	{

	}

	/*******************************************************************************************
	 * Creates a tooltip
	 * 
	 * @param par24parent provides the date format
	 * @param tooltipSource source of the tooltip data and settings
	 * @return the tooltip generator
	 */
	public static TooltipGenerator2 create(ParentPredicate par24parent, DataSource tooltipSource,
			VisibilityRule options, ExecutionSource executionSource)
	{
		// The bar tooltip is optional, and the source chooses simple or detailed.
		BarTooltipGenerator fallback = null;

		if (tooltipSource.hasBarTooltip())
		{
			final boolean simpleMode = tooltipSource.isSimpleMode();
			fallback = simpleMode ? new SimpleBarTooltip(par24parent.getDateFormat(), tooltipSource,
					options) : new DetailedBarTooltip(par24parent.getDateFormat(), tooltipSource, options);
		}

		// The tooltip source is also passed as the validator.
		PriceTooltip tracking = tooltipSource.hasTrackingTooltip() ? new PriceTooltip(par24parent.getDateFormat(),
				tooltipSource, options) : null;

		// Always created, because ExchangeTooltip returns empty text by itself when it has nothing
		// to show.
		ExchangeTooltip exchangeTooltip = new ExchangeTooltip(tooltipSource.getChartSettings(), executionSource);

		// Indices 0 and 0 make the bar tooltip read series 0 of the hovered dataset, and tracking
		// read series 0 of the source dataset.
		final TooltipGenerator2 tooltip = new CompositeTooltip(0, 0, tooltipSource.getDataset(), tracking
				, fallback, exchangeTooltip);

		return tooltip;
	}
}
