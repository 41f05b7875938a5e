package com.ib.chart.charting.tooltip;

import solleza.DateUtils;
import solleza.Validator;
import solleza.settings.BidAskSettings;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import cybezo.data.series.Flags;
import cybezo.data.series.SeriesDataset;
import cybezo.data.series.SeriesKey;
import cybezo.data.series.Tick2;

import talnozo.MarketRules;

import belvalio.chart.TwsGraphSettings;

import jutils.Defaults;
import jutils.StringUtils;
import jutils.TimedText;

import org.jfree.data.xy.XYDataset;

import trader.common.tag.Tags;

/**
 * Tracking tooltip that reports the value and volume of series items. Through buildToolTip it
 * lists every series, and its bid/ask partner, that has an item at the hovered item's time.
 */
public class PriceTooltip extends TooltipGenerator
{
	/** The formatting options for the tooltips. */
	private final FormattedTooltipOptions	formatter;

	/**
	 * Creates a tooltip generator.
	 * 
	 * @param dateFormat date formatter
	 * @param validator tooltip validator
	 * @param dynamicOptions dynamic options for the tooltip (or <code>null</code>
	 *        for built-in formatting)
	 */
	public PriceTooltip(DateFormat dateFormat, Validator validator, VisibilityRule dynamicOptions)
	{
		super(dateFormat, validator, dynamicOptions, Defaults.get());

		// Only a FormattedTooltipOptions can format values. Any other rule, or null, leaves
		// formatter null, so appendValue uses built-in price formatting.
		formatter = dynamicOptions instanceof FormattedTooltipOptions ? (FormattedTooltipOptions) dynamicOptions : null;
	}

	/***********************************************************************************************
	 * Generates an HTML string on demand
	 * 
	 * @param dataset dataset to generate the tooltip for
	 * @param series index of searies in the dataset
	 * @param item index of item in the series
	 * @return HTML tooltip
	 */
	@Override
	public String buildToolTip(XYDataset dataset, int series, int item, boolean addHtmlBorders)
	{
		// The public entry always passes addTime true, so the tooltip covers all series at the
		// item's time, not just the hovered series.
		return buildSeriesTooltip(dataset, series, item, true, addHtmlBorders);
	}

	/***********************************************************************************************
	 * Formats the time of an item of the series.
	 * 
	 * @param flags the series
	 * @param i index of the item
	 * @return formatted time
	 */
	protected TimedText formatSeriesValue(Flags flags, int i)
	{
		return formatItemTime(flags, i, SimpleBarTooltip.getIntervalSeconds());
	}

	/***********************************************************************************************
	 * Generates a tooltip text for a rendered object
	 * 
	 * @param dataset dataset to generate the tooltip for
	 * @param series index of searies in the dataset
	 * @param item index of item in the series
	 * @param addTime if <code>true</code> the values of all series at the time
	 *        of the item are added to the tooltip text
	 * @return tooltip text
	 */
	private String buildSeriesTooltip(XYDataset dataset, int series, int item, boolean addTime, boolean addHtmlBorders)
	{
		// An out-of-range item gives null rather than an empty string, so callers must handle
		// null. A negative item passes this check and is caught in buildItemTooltip.
		if (item >= dataset.getItemCount(series))
		{
			return null;
		}
		else if (!(dataset instanceof SeriesDataset))
		{
			return null;
		}
		else
		{
			SeriesDataset sks = (SeriesDataset) dataset;
			SeriesKey seriesKey = sks.getSeriesKey(series);
			return buildItemTooltip(sks, seriesKey, series, item, addTime, addHtmlBorders);
		}
	}

	/***********************************************************************************************
	 * Generates a tooltip text for a rendered object
	 * 
	 * @param sks the time series dataset owning the series to generate the
	 *        tooltip for
	 * @param seriesKey key of the series
	 * @param seriesIndex the index of the time series associated with the plot
	 * @param itemIndex index of the item in the series
	 * @param addTime if <code>true</code> the values of all series at the time
	 *        of the item are added to the tooltip text
	 * @return tooltip text
	 */
	private String buildItemTooltip(SeriesDataset sks, SeriesKey seriesKey, int seriesIndex, int itemIndex,
			boolean addTime, boolean addHtmlBorders)
	{
		StringBuilder sb = new StringBuilder();
		TwsGraphSettings tgs;

		Flags flags = seriesKey.getData();

		// Without graph settings, or with an index outside the series, nothing is appended at all.
		// The result is then an empty string with no body start or end.
		tgs = SimpleBarTooltip.getContext(flags.getId()).getGraphSettings();
		if (tgs != null)
		{
			if (itemIndex >= 0)
			{
				if (itemIndex < flags.getItemCount())
				{
					if (addHtmlBorders)
					{
						appendBodyStart(sb);
						appendTime(sb, formatSeriesValue(flags, itemIndex));
					}

					// Values of all series at the time of the item
					if (addTime)
					{
						// buildTimeTooltip calls back here with addTime false, so this goes at
						// most one level deep.
						sb.append(buildTimeTooltip(flags.getTick(itemIndex).getTime(), tgs, sks));
					}
					else
					// Value of this series only
					{
						appendTitle(sb, seriesKey.getTitle());
						appendTitle(sb, sks.getSeriesTitle(seriesIndex));
						appendTableStart(sb);
						MarketRules rules = getMarketRules(tgs, flags.getMarketRuleKey());
						appendValue(sb, false, flags, itemIndex, rules, tgs);
						appendTableEnd(sb);
					}

					if (addHtmlBorders)
					{
						appendBodyEnd(sb);
					}
				}
			}
		}

		return sb.toString();
	}

	/***********************************************************************************************
	 * Builds the tooltip text of all series of the dataset (and their paired
	 * series) at the given time.
	 * 
	 * @param x time of the item
	 * @param settings graph settings
	 * @param sks the dataset
	 * @return tooltip text
	 */
	private String buildTimeTooltip(long x, TwsGraphSettings settings, SeriesDataset sks)
	{
		int seriesCount = sks.getSeriesCount();
		List<SeriesKey> series = new ArrayList<>(seriesCount);

		// List.contains keeps each series once, in dataset order, with a paired series placed
		// right after its partner. For example, bid at 0, other at 1 and ask at 2 give [bid, ask,
		// other].
		for (int i = 0; i < seriesCount; i++)
		{
			SeriesKey k = sks.getSeriesKey(i);
			boolean containsSeries = series.contains(k);
			if (!containsSeries)
			{
				series.add(k);
			}

			SeriesKey secondary = findPairedSeries(settings, sks, k);
			if (secondary != null)
			{
				boolean containsSecondary = series.contains(secondary);
				if (!containsSecondary)
				{
					series.add(secondary);
				}
			}
		}

		return buildSeriesListTooltip(series, x, sks);
	}

	/***********************************************************************************************
	 * @param series the series to report on
	 * @param x time of the item
	 * @param sks the dataset
	 * @return tooltip text of the series that have an item at the given time
	 */
	private String buildSeriesListTooltip(List<SeriesKey> series, long x, SeriesDataset sks)
	{
		StringBuilder sb = new StringBuilder();

		for (SeriesKey k : series)
		{
			Flags flags = k.getData();
			int index = -1;
			// Series with no item near x get an invalid time and are left out of the tooltip.
			long t = flags.findTime(x);
			boolean isCloseToX = StringUtils.isValidTime(t);
			if (isCloseToX)
			{
				index = flags.indexOf(t);
				// addTime and borders are false so each series adds only its titles and value
				// table inside the caller's body.
				sb.append(buildItemTooltip(sks, k, sks.indexOf(flags.getId()), index, false, false));
			}
		}

		return sb.toString();
	}

	/***********************************************************************************************
	 * @param chartSettings graph settings
	 * @param sks the dataset
	 * @param seriesKey key of the series
	 * @return the other series of the pair the given series belongs to, or
	 *         <code>null</code>
	 */
	private SeriesKey findPairedSeries(TwsGraphSettings chartSettings, SeriesDataset sks, SeriesKey seriesKey)
	{
		SeriesKey secondary = null;
		// The pair names depend on the settings and the time zone. Index 0 is the bid series and
		// index 1 is the ask series.
		String[] pair = BidAskSettings.PAIR.getSeriesNames(chartSettings, DateUtils.getTimeZone(chartSettings));

		String bid = pair[0];
		String ask = pair[1];

		SeriesKey bidKey = sks.findSeries(bid);
		SeriesKey askKey = sks.findSeries(ask);

		// If either side of the pair is absent from the dataset, no series is paired.
		if (bidKey == null || askKey == null)
		{
			return null;
		}

		// Keys are compared with equals on getKey(). A series that is neither bid nor ask gets
		// null. If both keys are equal, the second line wins and bid is returned.
		secondary = bidKey.getKey().equals(seriesKey.getKey()) ? askKey : secondary;
		secondary = askKey.getKey().equals(seriesKey.getKey()) ? bidKey : secondary;

		return secondary;
	}

	/***********************************************************************************************
	 * Appends the tool tip text information about the value and the volume
	 * of a data item.
	 * 
	 * @param sb The <code>StringBuilder</code> instance.
	 * @param flags The series to report on.
	 * @param itemIndex index of the item in the series
	 */
	protected void appendValue(StringBuilder sb, boolean addApcIcon, Flags flags, int itemIndex,
			MarketRules mktRules, TwsGraphSettings tgs)
	{
		String value;

		// Value of the item
		double close = addApcIcon ? flags.getAlternateValue(itemIndex) : flags.getValue(itemIndex);
		// An invalid value drops the price row, but the volume row below is still appended.
		if (StringUtils.isValidValue(close))
		{
			// The label counts a missing rule set as 24-hour, while the formatting below checks
			// tgs.is24Hour() alone.
			final boolean is24hr = mktRules == null || tgs.is24Hour();
			String sourceTitle = is24hr ? Tags.RAW_PRICE.getText() : Tags.RULES_PRICE.getText();
			value = null;
			if (formatter != null)
			{
				value = formatter.formatValue(tgs, flags, close, mktRules);
			}

			// Built-in formatting runs only when there is no formatter or it returned null.
			if (value == null)
			{
				if (tgs.is24Hour())
				{
					if (mktRules != null && tgs.useMarketRulesFormat())
					{
						value = mktRules.format(close, false, 1);
					}
					else
					{
						value = formatPrice(close, null, flags.getPriceFormat(), false);
					}

				}
				else
				{
					value = formatPrice(close, mktRules, flags.getPriceFormat(), false);
				}
			}

			Tick2 t = flags.getTick(itemIndex);
			// The instanceof test also makes a null tick skip the clipped marker.
			if (t instanceof Tick2 && t.isClipped())
			{
				value = new StringBuilder(value).append(" (")
						.append(Tags.CLIPPED.getLabel()).append(")").toString();
			}

			appendRow(sb, sourceTitle, value);
		}

		value = flags.getInfo().getVolumeFormat().format(flags.getVolume(itemIndex));

		appendVolume(sb, value, mktRules, tgs);
	}

}
