/*
 * Keeps a case-insensitive registry of span labels: each constant adds itself to lookup under its
 * upper-cased label, and forLabel cleans and upper-cases its input to find it.
 */
package feature.calendars.content.data;

import java.util.HashMap;
import java.util.Map;

import jutils.StringUtils;

public class TimeSpan
{
	/**
	 * Must be declared before YEAR, because static fields initialize in textual order and the
	 * constructor writes into this map.
	 */
	private static final Map<String, TimeSpan> lookup = new HashMap<>();
	
	public final static TimeSpan YEAR = new TimeSpan("Year");
	
	private final String label;

	public String getLabel()
	{
		return label;
	}
	
	private TimeSpan(String label)
	{
		this.label = label;
		lookup.put(label.toUpperCase(), this);
	}
	
	public static TimeSpan forLabel(String label)
	{
		return lookup.get(StringUtils.clean(label).toUpperCase());
	}
	
	@Override
	public String toString()
	{
		return this.label;
	}
}
