/*
 * Uses the same self-registering label registry as TimeSpan, with three constants. forLabel
 * returns null for any cleaned label that matches none of them.
 */
package feature.calendars.content.data;

import java.util.HashMap;
import java.util.Map;

import jutils.StringUtils;

public class ValueType
{
	/**
	 * Declared above the constants so that the map exists when their constructors put into it.
	 */
	private static final Map<String, ValueType> lookup = new HashMap<>();
	
	public final static ValueType REVENUE = new ValueType("Revenue");
	public final static ValueType FFO = new ValueType("FFO");
	public final static ValueType EPS = new ValueType("EPS");
	
	private final String label;

	public String getLabel()
	{
		return label;
	}
	
	private ValueType(String label)
	{
		this.label = label;
		lookup.put(label.toUpperCase(), this);
	}

	public static ValueType forLabel(String label)
	{
		return lookup.get(StringUtils.clean(label).toUpperCase());
	}

	@Override
	public String toString()
	{
		return this.label;
	}
}
