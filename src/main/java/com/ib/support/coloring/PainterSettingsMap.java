/*
 * Settings map for painters. While the shared painter params are unset, it stores only values of a
 * fixed set of classes and reads them back through typed getters with zero, false or null
 * fallbacks.
 */
package com.ib.support.coloring;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jutils.StringUtils;

public class PainterSettingsMap extends HashMap<String, Object>
{
	/**
	 * Matched by exact class through equals, so a subclass of Color is rejected.
	 */
	private static List<Class> supportedClasses = new ArrayList<>();

	static
	{
		supportedClasses.add(String.class);
		supportedClasses.add(Integer.class);
		supportedClasses.add(Double.class);
		supportedClasses.add(Long.class);
		supportedClasses.add(Boolean.class);
		supportedClasses.add(OutputPainter$AboveBelowPainter$DynThreshold.class);
		supportedClasses.add(Color.class);
	}
	
	@Override
	public Object put(String key, Object value)
	{
		// With params unset, a null value throws NullPointerException. A rejected value is logged,
		// leaves the map unchanged and returns null, as does any put while params are set.
		if (OutputPainter.getParams() == null)
		{
			if (supportedClasses.contains(value.getClass()))
			{
				return super.put(key, value);
			}
			StringUtils.logError("PainterSettingsMap does not support class " + value.getClass());
		}
		return null;
	}
	
	public void removeSetting(String key)
	{
		super.remove(key);
	}
	
	public boolean getBoolean(String key)
	{
		// With params unset, a missing key or a non-Boolean value gives false; with params set,
		// the result is whether the value is a Boolean.
		return OutputPainter.getParams() == null ? get(key) instanceof Boolean ? (boolean) get(key) : false : get(key) instanceof Boolean;
	}

	public double getDouble(String key)
	{
		return OutputPainter.getParams() == null ? get(key) instanceof Number ? ((Number) get(key)).doubleValue() : 0. : ((Number) get(key)).doubleValue();
	}

	public int getInt(String key)
	{
		// E.g. a stored Double of 2.7 gives 2 through intValue; with params set, any Number gives
		// 1.
		return OutputPainter.getParams() == null ? get(key) instanceof Number ? ((Number) get(key)).intValue() : 0 : get(key) instanceof Number ? 1 : 0;
	}

	public long getLong(String key)
	{
		return OutputPainter.getParams() == null ? get(key) instanceof Number ? ((Number) get(key)).longValue() : 0L : ((Number) get(key)).longValue();
	}
	
	public String getString(String key)
	{
		return OutputPainter.getParams() == null ? get(key) instanceof String ? ((String) get(key)) : null : (String) get(key);
	}

	public Object getSettingOr(String key, Object value)
	{
		// A stored key wins over the fallback value; with params set, the map itself is returned.
		return OutputPainter.getParams() == null ? containsKey(key) ? get(key) : value : this;
	}
}
