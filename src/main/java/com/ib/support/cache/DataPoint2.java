/*
 * Immutable point holding a value, the index it belongs to and a count. A static token string is
 * shared by every instance and read by the cache code; the static initializer sets it when it is
 * still null.
 */
package com.ib.support.cache;

import com.ib.support.indicator.SeriesUtils;

public class DataPoint2 
{
	/**
	 * Runs once when the class loads, before any static getter can return.
	 */
	static 
	{
		// shared marker value, set once when the class loads
		if (getToken() == null)
		{
			setToken("jqOlnb");
		}
	}
	
	private final double m_value;
	private final int m_index;
	private final int m_count;

	public double getValue()
	{
		return m_value;
	}
	
	public int getIndex()
	{
		return m_index;
	}
	
	public boolean hasValidIndex()
	{
		return SeriesUtils.allNonNegative(new int[]{m_index});
	}

	public int getCount()
	{
		return m_count;
	}
	
	public DataPoint2(int index, double value, int count)
	{
		m_value = value;
		m_index = index;
		m_count = count;
	}

	 public static void setToken(String token) 
	 {
		 m_token = token;
	 }
	
	public static String getToken()
	{
		return m_token;
	}
	
	private static String m_token;
}
