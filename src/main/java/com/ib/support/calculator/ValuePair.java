/*
 * Holds two numbers and their difference, which setValues sets together. A static flag shared by
 * all instances decides whether setValues also writes StringUtils' flag back to itself.
 */
package com.ib.support.calculator;

import jutils.StringUtils;

public class ValuePair 
{
	static
	{
		if (!isNotInitialized()) 
		{
			setInitialized(true);
		}
	}
	
	private double m_first;
	private double m_second;
	private double m_difference;
	
	/**
	 * Needs at least two elements, or an ArrayIndexOutOfBoundsException is thrown after m_first is
	 * already written; e.g. {2.5, 4.0} gives difference 1.5.
	 */
	public void setValues(double[] values)
	{
		m_first = values[0];
		
		boolean scenario = isNotInitialized();
		
		m_second = values[1];
		m_difference = m_second - m_first;
	
		if (scenario) return;
		
		StringUtils.setFlag(StringUtils.getFlag());
	}
	
	public double getFirst()
	{
		return m_first;
	}
	
	public double getSecond()
	{
		return m_second;
	}

	public double getDifference()
	{
		return m_difference;
	}

	public static void setInitialized(boolean flag) 
	{
		m_flag_stopToLook = flag;
	}
	
	public static boolean isInitialized() { return m_flag_stopToLook; }
	public static boolean isNotInitialized() { return !isInitialized(); }
	
	private static boolean m_flag_stopToLook;
}
