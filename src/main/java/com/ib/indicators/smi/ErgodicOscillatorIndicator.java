/*
 * Describes the Ergodic oscillator to the charting framework: a single bar output with dynamic
 * coloring, one contract input, a settings panel, and the name of ErgodicOscillatorPlotIndicator,
 * the class that computes the values. Parameters are TsiParameters read from a ChartPeriod.
 * appendParameters adds the two smoothing periods and the signal method to the name that the
 * NameBuilder base class builds.
 */
package com.ib.indicators.smi;

import com.ib.indicators.NameBuilder;
import com.ib.indicators.tsi.TsiParameters;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndicatorDefaults;
import com.ib.support.indicator.InputDescriptor;
import com.ib.support.indicator.LocalizedName;
import com.ib.support.indicator.OutputDescriptor;
import com.ib.support.indicator.OutputDescriptor.ColoringType;
import com.ib.support.indicator.OutputDescriptor.OutputType;
import com.ib.support.indicator.PriceRange;
import com.ib.support.indicator.view.Plot2;

import solleza.indicator.IndicatorDescriptor;

import ji18n.Language;

/**
 * Implements the Ergodic Oscillator indicator.
 */
public class ErgodicOscillatorIndicator extends NameBuilder<TsiParameters> {
    private static final String displayNameKey = "Ergodic_Oscillator";

    @Override
    public OutputDescriptor[] getOutputDescriptors() {
        // Colors are marked custom and unchangeable; the plot indicator's painter provides them
        // through its getColor.
        return new OutputDescriptor[]{
                new OutputDescriptor(new LocalizedName(getAbbreviation(), "SMIERGOSC"))
                        .setRenderOrder(1)
                        .setOutputType(OutputType.BAR)
                        .setColoringType(ColoringType.CUSTOM_UNCHANGEABLE)
                        .setDynamicColoring(true),
        };
    }

    @Override
    public String getDisplayName() {
        return Language.getString(displayNameKey);
    }

    @Override
    public IndicatorDefaults createSettingsPanel() {
        return new ErgodicOscillatorSettingsPanel();
    }

    @Override
    public Plot2 createViewSettings() {
        return createView(PriceRange.EMPTY, Double.MAX_VALUE);
    }

    @Override
    public InputDescriptor[] getInputDescriptors() {
        return new InputDescriptor[]{
                InputDescriptor.CONTRACT
        };
    }

    @Override
    public String getImplementationClassName() {
        // The class literal keeps this name in step if the computing class is renamed.
        return ErgodicOscillatorPlotIndicator.class.getName();
    }

    @Override
    public TsiParameters createParameters(ChartPeriod l) {
        return new TsiParameters(l);
    }

    @Override
    protected StringBuilder appendParameters(StringBuilder b, ChartPeriod l) {
        TsiParameters parameters = new TsiParameters(l);
        // With first smoothing 13, second smoothing 25, a method whose short name is EMA and
        // signal 5, the appended text is " (13, 25, EMA (5)) ".
        String method = IndicatorDescriptor.forId(parameters.getSmootherMethodId()).getShortName()
                + " (" + parameters.getSignalSmoothing() + ")) ";
        return b.append(" (").append(parameters.getFirstSmoothing())
                .append(", ").append(parameters.getSecondSmoothing())
                .append(", ").append(method);
    }

    @Override
    public boolean isStandalone() {
        return true;
    }
}
