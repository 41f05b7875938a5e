/*
 * Base for painters that choose a color per series and bar of a windowed indicator; create picks
 * the subclass from the painter type. Each painter keeps its indicator, an optional settings map
 * and a style series set later through setStyle. A static params array, shared by all painters and
 * by PainterSettingsMap, selects between two behaviors: while it is null, settings are read from
 * the map with defaults; once setParams stores an array, getSetting and the subclasses take their
 * other branches.
 */
package com.ib.support.coloring;

import com.ib.chart.charting.ChartColors;
import com.ib.support.indicator.IndexedSeries;
import com.ib.support.indicator.Series;
import com.ib.support.indicator.WindowedIndicator;

import java.awt.Color;
import java.util.Set;

import cybezo.settings.ChartColorMgr;
import cybezo.settings.ChartDisplayColor;

import jutils.StringUtils;

import twslaunch.jutils.CollectionUtils;

public abstract class OutputPainter
{
	/**
	 * Null; ColorMgrPainter returns it for series 0.
	 */
	public static final Color nullColor = null;
	public static final Color darkRed = Color.RED.darker();
	protected static final Color darkerRed = darkRed.darker();
	protected static final Color darkBlue = Color.BLUE.darker();
	protected static final Color darkerBlue = darkBlue.darker();
	public static final Color darkGreen = Color.GREEN.darker();
	protected static final Color grayColor = Color.WHITE.darker();
	protected static final Color yellowColor = Color.YELLOW;

	
	protected final PainterSettingsMap settings;

	protected WindowedIndicator getIndicator() {
		return indicator;
	}

	protected final WindowedIndicator indicator;
	protected IndexedSeries style;
	
	protected OutputPainter(WindowedIndicator indicator)
	{
		this(indicator, null);
	}
	
	OutputPainter(WindowedIndicator indicator, PainterSettingsMap settings)
	{
		this.indicator = indicator;
		this.settings = settings;
	}

	/**
	 * Passing no color manager makes a SOLID painter use the client context's manager.
	 */
	public static OutputPainter create(WindowedIndicator indicator, OutputPainter$Type type, PainterSettingsMap settings)
	{
		return create(null, indicator, type, settings);
	}
	
	public static OutputPainter create(ChartColorMgr colorMgr, WindowedIndicator indicator, OutputPainter$Type type, PainterSettingsMap settings)
	{
		// A null type throws NullPointerException; any type other than the three listed gets a
		// DefaultPainter.
		switch (type) 
		{
		case UP_DOWN:
			{
				return new UpDownPainter(indicator, settings);
			}

		case ABOVE_BELOW:
			{
				return new AboveBelowPainter(indicator, settings);
			}

		case SOLID:
			{
				if (colorMgr == null)
				{
					return new ColorMgrPainter(indicator, settings);
				}
				else
				{
					return new ColorMgrPainter(colorMgr, indicator, settings);
				}
			}

		default:
			{
				return new DefaultPainter();
			}
		}
	}

	static Color toColor(ChartDisplayColor input)
	{
		return toAwtColor(input);
	}
	
	private static Color toAwtColor(ChartDisplayColor input)
	{
		return ChartColors.CONVERTER.toColor(input);
	}
	
	/**
	 * Throws if the indicator has no inputs.
	 */
	protected Series getPrimarySeries()
	{
		/*** first input series of the indicator */
		
		return indicator.getInputs()[0];
	}

	/**
	 * With params unset and no map, it logs and returns the default; with params set, it returns
	 * the settings map itself, whatever the key.
	 */
	protected Object getSetting(String source, Object defaultValue)
	{
		/*** reads a setting from the settings map, falling back to the given default */
		
		StringUtils[] params = getParams();
		Object result = settings;
		
		if (params == null)
		{
			if (CollectionUtils.isNull(settings))
			{
				StringUtils.logError("PainterSettings is null");
				return defaultValue;
			}
			result = settings.getSettingOr(source, defaultValue);
		}
		
		return result;
	}

	public void setStyle(IndexedSeries style2) 
	{
		style = style2;
	}

	public abstract Color getColor(int seriesIndex, int barIndex);
	
	/*** all colors this painter may return */
	
	public abstract Set<Color> getColors();

	/**
	 * Static, so the array applies to every painter at once.
	 */
	public static void setParams(StringUtils[] params) 
	{
		painterParams = params;
	}

	public static StringUtils[] getParams() 
	{
		return painterParams;
	}
	
	private static StringUtils[] painterParams;
	/**
	 * Starts with params unset, so the map-based branches apply until setParams is called.
	 */
	static
	{
		setParams((StringUtils[])null);
	}
}
