/*
 * Wraps one indicator as a selectable list entry whose single item is the given value. The entry
 * is labelled and sorted by the indicator's title, which is read once at construction.
 */
package com.ib.support.indicator;

import feature.configure.data_holders.layout.ListEntry;

import solleza.indicator.IndicatorDescriptor;

import java.util.Collections;
import java.util.function.Supplier;

import jcolumn.SortableNameValue;

import belvalio.chart.TwsGraphSettings;

public class IndicatorListItem implements ListEntry<SortableNameValue>, Comparable<IndicatorListItem>
{
	private final IndicatorDescriptor descriptor;
	
	private final Indicator<?> source;
	
	private final SortableNameValue value;
	
	private final Supplier<TwsGraphSettings> settingsSupplier;
	
	private final String headerText;
	
	private final Iterable<SortableNameValue> items;
	
	@Override
	public String getHeaderText()
	{
		return headerText;
	}
	@Override
	public String getPopupText()
	{
		return null;
	}
	@Override
	public SortableNameValue getValue()
	{
		return value;
	}
	
	@Override
	public Iterable<SortableNameValue> getItems()
	{
		return items;
	}
	@Override
	public String getHelpLink()
	{
		return null;
	}
	@Override
	public boolean isSelectable()
	{
		return true;
	}
	
	@Override
	public String toString()
	{
		return headerText;
	}
	
	public IndicatorListItem(IndicatorDescriptor descriptor,
							 Indicator<?> source,
							 SortableNameValue value, 
							 Supplier<TwsGraphSettings> settingsSupplier)
	{
		this.descriptor = descriptor;
		this.value = value;
		// The entry's items are exactly its own value, held in a one-element immutable set.
		this.items = Collections.singleton(this.value);
		this.settingsSupplier = settingsSupplier;
		this.headerText = source.getTitle();
		this.source = source;
	}
	
	@Override
	public int compareTo(IndicatorListItem o)
	{
		// Orders entries by title with String.compareTo, so the order is case-sensitive.
		return headerText.compareTo(o.headerText);
	}
	
	public String getSourceName()
	{
		return source.getKey();
	}
	
	public boolean isVisible()
	{
		// Settings are fetched from the supplier on each call, so visibility follows the current
		// chart settings. When SeriesUtils reports active, the hidden flag is negated; otherwise
		// it is returned unchanged.
		boolean result = descriptor.isHidden(settingsSupplier.get());
		return SeriesUtils.isActive() ? !result : result;
	}
}
