package com.ib.support.coloring;

import com.ib.support.indicator.WindowedIndicator;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import jutils.StringUtils;

final class UpDownPainter extends OutputPainter
{
	/*** colors values by whether they rose or fell from the previous bar */

	UpDownPainter(WindowedIndicator indicator, PainterSettingsMap settings)
	{
		super(indicator, settings);
	}

	@Override
	public Set<Color> getColors()
	{
		return new HashSet<Color>(Arrays.asList(yellowColor, darkGreen, darkRed));
	}

	@Override
	public Color getColor(int seriesIndex, int barIndex)
	{
		StringUtils[] params = getParams();
		
		// The first bar has no predecessor to compare with.
		if (params == null && barIndex <= 0)
		{
			return grayColor;
		}
		else
		{

			// Bars past the end of the output fall through to gray.
			if (barIndex < this.indicator.getOutputs()[seriesIndex].size())
			{
				// compare the value of this bar with the value of the previous bar
				double val1 =
						this.indicator.getOutputs()[seriesIndex].getValue(barIndex - 1);
				double val2 = this.indicator.getOutputs()[seriesIndex].getValue(barIndex);

				int i = val1 > val2 ? 1 : 
					val1 == val2 ? 0 : -1; 
				
				if (params == null)
				{
					if (i == 0)
					{
						//unchanged value
						return yellowColor;
					}

					// i becomes the sign of the rise, e.g. 4 to 5 gives 1 and green, 5 to 4 gives
					// -1 and red.
					i = val2 > val1 ? 1 :
						val2 == val1 ? 0 : -1;
				}
					
				return i > 0 ? darkGreen : darkRed;
			}
		}
		
		return grayColor;
	}
}
