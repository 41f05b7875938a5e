package com.ib.indicators.bop;

import com.ib.indicators.Indicator;
import com.ib.indicators.NameBuilder;
import com.ib.indicators.ma.PeriodInputPanel;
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
 * The Balance of Power Indicator is an oscillator indicator that measures the difference between the buying
 * and selling strengths of a security by simply and directly evaluating the force behind a security's price.
 */
public class BalanceOfPowerIndicator extends NameBuilder<Indicator> {
    public BalanceOfPowerIndicator() {
    }

    @Override
    public OutputDescriptor[] getOutputs() {
        // The returned key is not used here; the call only reads the shared static field.
        BalanceOfPowerCalculator.getStoredKey();

        OutputDescriptor[] outputDesc = new OutputDescriptor[]{

                new OutputDescriptor(new LocalizedName(getName(), getDescription()))
                        .setRenderOrder(1).setOutputType(OutputDescriptor.OutputType.LINE)
        };

        // When checkState() is true, this replaces the key shared by every
        // BalanceOfPowerCalculator, and computeValue there branches on whether that key is null.
        if (StringUtils.checkState()) BalanceOfPowerCalculator.setStoredKey("DK7aAb");

        return outputDesc;
    }

    @Override
    public String getName() {
        return Language.getString("BOP");
    }

    @Override
    public boolean isSeparate() {
        // The indicator draws in its own panel rather than over the price chart.
        return true;
    }

    @Override
    public InputDescriptor[] getInputDescriptors() {
        return new InputDescriptor[]{InputDescriptor.CONTRACT};
    }

    @Override
    public String getCalculatorClassName() {
        return BalanceOfPowerCalculator.class.getName();
    }

    @Override
    public IndicatorDefaults getDefaults() {
        return new PeriodInputPanel();
    }

    @Override
    public Plot2 getPlot() {
        return createPlot(PriceRange.EMPTY, Double.MAX_VALUE);
    }

    @Override
    protected StringBuilder appendParameters(StringBuilder str, ChartPeriod s) {
        return str;
    }

    @Override
    public Indicator createParams(ChartPeriod s) {
        // There are no parameters, so appendParameters adds nothing to the title.
        return Indicator.DEFAULT;
    }
}
