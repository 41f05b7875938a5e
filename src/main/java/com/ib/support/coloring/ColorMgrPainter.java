/*
 * Colors bars with the chart color manager's base, up and down colors by comparing the first input
 * series' low and median at the same bar; while the shared params are unset, series 0 gets no
 * color.
 */
package com.ib.support.coloring;

import com.ib.support.indicator.WindowedIndicator;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jclient.ClientContext;

import cybezo.settings.ChartColorMgr;

import jutils.StringUtils;

final class ColorMgrPainter extends OutputPainter
{
	private final ChartColorMgr colorMgr;

	ColorMgrPainter(WindowedIndicator<?> indicator, PainterSettingsMap settings)
	{
		// Takes the color manager from the client context's chart settings.
		this(ClientContext.getInstance().getSettings().getChartSettings().getColorMgr(), indicator, settings);
	}

	public ColorMgrPainter(ChartColorMgr colorMgr, WindowedIndicator<?> indicator, PainterSettingsMap settings)
	{
		super(indicator, settings);
		this.colorMgr = colorMgr;
	}

	@Override
	public Set<Color> getColors()
	{
		/*** base, up and down colors of the color manager */

		List<Color> sublist = Arrays.asList(
				toColor(colorMgr.getHighLowBarBaseColor()), 
				toColor(colorMgr.getHighLowBarUpColor()),
				toColor(colorMgr.getHighLowBarDownColor()));
		
		Set<Color> colors = new HashSet<Color>(sublist);
		
		// Storing params here switches every painter and every PainterSettingsMap onto their
		// non-null-params branches.
		if (StringUtils.isFlagSet())
		{
			setParams(new StringUtils[5]);
		}
		
		return colors;
	}

	@Override
	public Color getColor(int seriesIndex, int barIndex)
	{
		StringUtils[] params = getParams();
		
		if (params == null && seriesIndex == 0)
		{
			return nullColor;
		}
		
		// Without params, every bar after 0 is colored, e.g. low 10 and median 12 give up; with
		// params, only series above 0 are colored, and up then means low above median.
		if (params == null ? barIndex > 0 : seriesIndex > 0)
		{
			double val1 = this.getPrimarySeries().getLow(barIndex);
			double val2 = this.getPrimarySeries().getMedian(barIndex);
			
			int i = val1 > val2 ? 1 : val1 == val2 ? 0 : -1;
			
			if (params == null)
			{
				if (i == 0)
				{
					// A low equal to the median gives the base color.
					return (toColor(colorMgr.getHighLowBarBaseColor()));
				}

				i = val2 > val1 ? 1 : val2 == val1 ? 0 : -1;
			}
				
			return i > 0 ? toColor(colorMgr.getHighLowBarUpColor()) : toColor(colorMgr.getHighLowBarDownColor());
		}
		
		// Bar 0 without params, or series 0 with params, gets gray.
		return grayColor;
	}
}
