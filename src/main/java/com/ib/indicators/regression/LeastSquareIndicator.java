/*
 * Declares the linear regression line overlay: a single line output drawn on the price pane, with
 * the contract as input and BandOutputs settings whose period appears in the label.
 * RegressionLineIndicator is named as the algorithm class; it fits a least-squares line over
 * blocks of that many bars.
 */
package com.ib.indicators.regression;

import com.ib.indicators.BandOutputs;
import com.ib.indicators.ChartLabelPart;
import com.ib.indicators.SharedPlottingIndicator;
import com.ib.support.gui.EdtTask;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndicatorDefaults;
import com.ib.support.indicator.InputDescriptor;
import com.ib.support.indicator.LocalizedName;
import com.ib.support.indicator.OutputDefinition;
import com.ib.support.indicator.OutputDescriptor;
import com.ib.support.indicator.PriceRange;
import com.ib.support.indicator.view.Plot2;

import ji18n.Language;

/**
 * The indicator draws linear regression line
 */
public class LeastSquareIndicator extends SharedPlottingIndicator<BandOutputs> {

    @Override
    public OutputDefinition[] getOutputs() {
        // Single output at index 1, named with the short name and the fixed text passed as the
        // second LocalizedName argument.
        return new OutputDefinition[]{
                    new OutputDefinition(new LocalizedName(getShortName(), "Linear Regression LSQR"))
                    .setIndex(1).setType(OutputDescriptor.OutputType.LINE)};
    }

    @Override
    public String getDisplayName() {
        return Language.getString("Linear_Regression_Least_Square");
    }

    @Override
    public boolean isSeparatePane() {
        return false;
    }

    @Override
    public InputDescriptor[] getInputs() {
        return new InputDescriptor[]{InputDescriptor.CONTRACT};
    }

    @Override
    public String getAlgorithmClassName() {
        return RegressionLineIndicator.class.getName();
    }

    @Override
    public IndicatorDefaults createDefaults() {
        // Defaults come from a new EdtTask rather than from a dedicated defaults class.
        return new EdtTask<>();
    }

    @Override
    public String getLabel(String arg0, ChartPeriod s) {
        // Uses output index 0.
        return getLabel(0, arg0, s);
    }

    @Override
    public Plot2 createPlot() {
        return buildPlot(PriceRange.EMPTY, Double.MAX_VALUE);
    }

    @Override
    public BandOutputs createSettings(ChartPeriod s) {
        // Builds a new settings object from the given chart period on every call.
        return new BandOutputs(s);
    }

    @Override
    protected String getLabel(int outputIndex, String arg1, ChartPeriod s, ChartLabelPart part) {
        // Example: part text "LSQR", period 20 and suffix " x" give "LSQR( 20 ) x".
        return part.getText(outputIndex, this) + "( "
                + createSettings(s).getPeriod() + " )" + arg1;
    }
}
