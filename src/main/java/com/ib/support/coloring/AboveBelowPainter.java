/*
 * Picks one of two colors for a value by comparing it with a threshold. The threshold is a fixed
 * level from the settings, or, when the dynamic setting is on, the close, high, low or median of
 * the indicator's first input at the offset bar. Settings are read once into fields when the
 * painter is built, except the dynamic threshold type, which getColor reads on every dynamic call.
 * getColors reports the two colors as a set.
 */
package com.ib.support.coloring;

import com.ib.support.indicator.WindowedIndicator;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import jutils.StringUtils;

public final class AboveBelowPainter extends OutputPainter
{
	/*** colors values by whether they lie above or below a threshold */

	public static String dynamicThresholdKey = "dynamicThreshold";
	public static String dynamicThresholdLevelKey = "dynamicThresholdLevel";
	public static String thresholdLevelKey = "thresholdLevel";
	public static String lowerKey = "lower";
	public static String upperKey = "upper";

	public static boolean defaultDynamic = false;
	public static OutputPainter$AboveBelowPainter$DynThreshold defaultThresholdType = OutputPainter$AboveBelowPainter$DynThreshold.CLOSE;
	public static double defaultThreshold = 0.;
	public static Color defaultUpColor = OutputPainter.darkGreen;
	public static Color defaultDownColor = OutputPainter.darkRed;
	
	private Color upColor = (Color) this.getSetting(upperKey, defaultUpColor);
	private Color downColor = (Color) this.getSetting(lowerKey, defaultDownColor);
	private boolean dynamic = (boolean) this.getSetting(dynamicThresholdKey, defaultDynamic);
	/**
	 * With the dynamic setting on and no shared params, the fixed level is never read and stays 0;
	 * otherwise it comes from thresholdLevelKey, with a default of 0.
	 */
	private double threshold = (dynamic == true && getParams() == null) 
			? 0. 
			: (double) this.getSetting(thresholdLevelKey, defaultThreshold);
	private double computedThreshold;

	/**
	 * OutputPainter.create builds this painter for ABOVE_BELOW. The field initializers above run
	 * after super returns, so settings is already set when they read it.
	 */
	AboveBelowPainter(WindowedIndicator indicator, PainterSettingsMap settings)
	{
		super(indicator, settings);
		
		if (getParams() != null)
		{
			StringUtils.setFlag(StringUtils.getFlag());
		}
	}

	@Override
	public Set<Color> getColors()
	{
		return new HashSet<Color>(Arrays.asList(upColor, downColor));
	}

	@Override
	public Color getColor(int seriesIndex, int barIndex)
	{
		StringUtils[] params = getParams();
		
		// While the shared painter params are set, the color ignores the data and depends only on
		// the dynamic flag.
		if (params != null)
		{
			return dynamic ? upColor : downColor;
		}
		
		if (dynamic)
		{
			OutputPainter$AboveBelowPainter$DynThreshold typeOfThreshold = (OutputPainter$AboveBelowPainter$DynThreshold) this.getSetting(
					dynamicThresholdLevelKey, defaultThresholdType);
			//get computed value of a measure of the primary series
			int index = barIndex + this.indicator.getOffset();

			// The index is barIndex shifted by the indicator offset, e.g. bar 5 with offset 2
			// reads the primary series at 7; the style lookup below uses the same shifted index.
			switch (typeOfThreshold) 
			{
			case CLOSE:
				computedThreshold = this.getPrimarySeries().getClose(index);
				break;
			case HIGH:
				computedThreshold = this.getPrimarySeries().getHigh(index);
				break;
			case LOW:
				computedThreshold = this.getPrimarySeries().getLow(index);
				break;
			case MEDIAN:
				computedThreshold = this.getPrimarySeries().getMedian(index);
				break;
			}
		
			// Requires setStyle to have been called first; the comparison is strict, so a value
			// equal to the threshold gets downColor.
			return (this.style.getValue(index) > computedThreshold) ? upColor : downColor;
		}
		else
		{		
			computedThreshold = this.threshold;
			
			// Fixed mode compares the indicator's own output for this series at the unshifted bar,
			// e.g. threshold 0 and value 0 give downColor.
			return (this.indicator.getOutputs()[seriesIndex].getValue(barIndex) > computedThreshold) ? upColor : downColor;
		}
	}

}
