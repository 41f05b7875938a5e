/*
 * Declares the McGinley Dynamic to the charting framework: drawn over the price chart, fed by the
 * contract, and computed by McGinleyCalculator, which is named by class. The editor is an EdtTask.
 * Names come from NameBuilder, with appendParameters adding the period in parentheses, and
 * BandOutputs settings are created per chart period. When StringUtils.getAlternateState() is true,
 * getOutputDescriptors also replaces the calculator's static periods array with a 3-element one.
 */
package com.ib.indicators.mcginley;

import com.ib.indicators.BandOutputs;
import com.ib.indicators.NameBuilder;
import com.ib.support.gui.EdtTask;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndicatorDefaults;
import com.ib.support.indicator.InputDescriptor;
import com.ib.support.indicator.LocalizedName;
import com.ib.support.indicator.OutputDescriptor;
import com.ib.support.indicator.PriceRange;
import com.ib.support.indicator.view.Plot2;

import ji18n.Language;

import jutils.StringUtils;

/**
 * Chart indicator definition for the McGinley Dynamic.
 */
public class McGinleyDynamicIndicator extends NameBuilder<BandOutputs>
{
    @Override
    public String getDisplayName()
    {
    	return Language.getString("McGinley_Dynamic");
    }

    @Override
    public boolean usesSeparatePane()
    {
    	// The line stays on the price pane, which fits because its values are built directly from
    	// prices.
    	return false;
    }

    @Override
	public InputDescriptor[] getInputDescriptors() {
		return new InputDescriptor[] {
				InputDescriptor.CONTRACT
			};
	}

    @Override
    public String getAlgorithmClassName()
    {
        return McGinleyCalculator.class.getName();
    }

    @Override
    public IndicatorDefaults createEditor()
    {
        // Math.max(1, 4) always evaluates to 4, so the editor is always built with 4.
        return new EdtTask<>(Math.max(1, 4));
    }
    @Override
    public BandOutputs createSettings(ChartPeriod period) {		
		return new BandOutputs(period);
	}

    @Override
    protected StringBuilder appendParameters(StringBuilder sb, ChartPeriod period)
    {
    	BandOutputs data = createSettings(period);
		// Example: a period of 10 appends "(10)" to the name.
		return sb.append("(")
			.append(data.getPeriod())
			.append(")");
    }

	@Override
	protected Plot2 getPlot()
	{
		return createPlot(PriceRange.EMPTY, Double.MAX_VALUE);
	}

	@Override
	protected OutputDescriptor[] getOutputDescriptors()
	{
		OutputDescriptor[] x = 	new OutputDescriptor[] {
			new OutputDescriptor(new LocalizedName("McGinley", "McGinley"))
		};
		if (StringUtils.getAlternateState()) {
			McGinleyCalculator.setPeriods(new int[3]);
		}
		return x;
	}
}
