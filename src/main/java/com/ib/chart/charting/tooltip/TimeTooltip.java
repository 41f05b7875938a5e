package com.ib.chart.charting.tooltip;

import solleza.DateUtils;
import solleza.Validator;

import java.text.DateFormat;
import java.util.Date;

import belvalio.chart.TwsGraphSettings;

import talnozo.MarketRules;

import jutils.Defaults;

import cybezo.data.series.SeriesDataset;

import org.jfree.data.xy.XYDataset;

import solleza.freechartbridge.ChartItem;

/**
 * Tooltip that reports an item's time, series name and volume, without any price.
 */
public class TimeTooltip extends TooltipGenerator
{

	/*******************************************************************************
	 * Creates a tooltip generator.
	 * 
	 * @param dateFormat date formatter
	 * @param validator tooltip validator
	 * @param dynamicOptions dynamic options for the tooltip (or <code>null</code>
	 *        for built-in formatting)
	 */
	public TimeTooltip(DateFormat dateFormat, Validator validator, VisibilityRule dynamicOptions)
	{
		super(dateFormat, validator, dynamicOptions, Defaults.get());
	}

	/***********************************************************************************************
	 * Builds a tooltip with the time, the series name and the volume of an item.
	 * 
	 * @param dataset dataset to generate the tooltip for
	 * @param series index of the series in the dataset
	 * @param item index of the item in the series
	 * @param addHtmlBorders if <code>true</code> the body start and end are added
	 * @return tooltip text
	 */
	@Override
	public String buildToolTip(XYDataset dataset, int series, int item, boolean addHtmlBorders)
	{
		final StringBuilder sb = new StringBuilder();
		ChartItem value = null;
		TwsGraphSettings chartSettings;

		if (dataset instanceof SeriesDataset)
		{
			// The series is dereferenced without a null check, so the dataset must return one for
			// this index. The item index is not range-checked here.
			value = ((SeriesDataset) dataset).getSeries(series, true);

			chartSettings = SimpleBarTooltip.getContext(value.getId()).getGraphSettings();
			// Missing settings give an empty string, not null as PriceTooltip does for a bad item.
			if (chartSettings != null)
			{
				if (addHtmlBorders)
				{
					appendBodyStart(sb);
				}
				java.util.Date itemTime = new Date(value.getItemTime(item));
				// The interval is given in milliseconds, e.g. 60 seconds becomes 60000.
				String tooltipTime = DateUtils.format(itemTime, this.getDateFormat(),
						1000L * SimpleBarTooltip.getIntervalSeconds()).getText();
				appendTitle(sb, tooltipTime);
				final String seriesKey = ((SeriesDataset) dataset).getSeriesName(series);

				appendTitle(sb, seriesKey);
				appendTableStart(sb);

				MarketRules rules = chartSettings.getMarketRules();
				String volumeValue = value.getInfo().getVolumeFormat().format(value.getItemVolume(item));
				appendVolume(sb, volumeValue, rules, chartSettings);

				appendTableEnd(sb);
				if (addHtmlBorders)
				{
					appendBodyEnd(sb);
				}
			}
		}

		return sb.toString();
	}
}
