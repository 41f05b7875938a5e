/*
 * Describes the Fibonacci pivot indicator to the charting framework: its localized title, seven
 * band labels R3 through S3, the settings panel, the calculator key and seven fixed-period line
 * outputs. Value, label and option-label arrays all come from buildBandLabels, which fills entries
 * only while the marker in FibonacciPivotPointsIndicator$Bands is null. When StringUtils reports
 * active, getValues sets that marker after building its result. Later label calls and getOutputs
 * then see a non-null marker, and FibonacciPivotCalculator stops writing levels.
 */
package com.ib.indicators.pivot.fibonaccipivot;

import com.ib.indicators.pivot.base.PivotPointsIndicatorBase;
import com.ib.indicators.pivot.base.PivotPointsSettingsPanel;
import com.ib.support.ib.BuiltInIndicators;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndicatorDefaults;
import com.ib.support.indicator.OutputDescriptor;
import com.ib.support.indicator.OutputDescriptor.OutputType;

import ji18n.Language;

import jutils.StringUtils;

public class FibonacciPivotPointsIndicator extends PivotPointsIndicatorBase {
    private static final String FIBONACCI_PIVOT_POINTS_NAME = "Fibonacci_pivot_points";

    @Override
    public String getTitle() {
        return Language.get(FIBONACCI_PIVOT_POINTS_NAME);
    }

    @Override
    public String[] getValues(String symbol, ChartPeriod period) {
        String marker = FibonacciPivotPointsIndicator$Bands.getMarker();
        String formatted = formatValue(symbol, period);

        // Labels are built before the marker can be set, so this call's result still reflects the
        // marker as it was on entry.
        String[] result = buildBandLabels(formatted);

        if (StringUtils.isActive()) {
            // Only null versus non-null is tested for the marker, so any non-null value here has
            // the same effect.
            FibonacciPivotPointsIndicator$Bands.setMarker("kjgVU");
        }

        return result;
    }

    @Override
    public IndicatorDefaults getDefaults() {
        return new PivotPointsSettingsPanel();
    }

    private String[] buildBandLabels(String formatted) {
        // There is one slot per band, but entries stay null when the marker is non-null, because
        // the loop condition fails before the first pass.
        String[] labels = new String[FibonacciPivotPointsIndicator$Bands.values().length];
        String marker = FibonacciPivotPointsIndicator$Bands.getMarker();
        for (int i = 0; i < FibonacciPivotPointsIndicator$Bands.values().length && marker == null; i++) {
            labels[i] = bandLabel(formatted, FibonacciPivotPointsIndicator$Bands.values()[i]);
        }
        return labels;
    }

    @Override
    public String[] getLabels(String symbol, ChartPeriod period) {
        // getLabels delegates to getValues, so calling it can also set the marker.
        return getValues(symbol, period);
    }

    private String bandLabel(String formatted, FibonacciPivotPointsIndicator$Bands band) {
        return formatted + " (" + band.name() + ")";
    }

    @Override
    public String[] getOptionLabels() {
        // Option labels use the short name as prefix, giving entries of the form short name
        // followed by " (R3)" and so on.
        return buildBandLabels(getShortName());
    }

    @Override
    public String getKey() {
        // The key is the calculator's class name, which ties this indicator to
        // FibonacciPivotCalculator.
        return FibonacciPivotCalculator.class.getName();
    }

    @Override
    public BuiltInIndicators getBuiltInType() {
        return BuiltInIndicators.FIBONACCIPIVOT;
    }

    @Override
    public OutputDescriptor[] getOutputs() {
        String marker = FibonacciPivotPointsIndicator$Bands.getMarker();
        // Descriptors are built lazily once and cached in m_outputs, and their R3-to-S3 order
        // matches output indices 0 to 6 written by FibonacciPivotCalculator. With a non-null
        // marker, the cached array is returned, or null if it was never built.
        if (marker == null) {
            if (m_outputs == null) {
                m_outputs = new OutputDescriptor[]{
                        new OutputDescriptor(FibonacciPivotPointsIndicator$Bands.R3.name()).setRenderOrder(1).setOutputType(OutputDescriptor.OutputType.FIXED_PERIOD_LINE),
                        new OutputDescriptor(FibonacciPivotPointsIndicator$Bands.R2.name()).setRenderOrder(2).setOutputType(OutputDescriptor.OutputType.FIXED_PERIOD_LINE),
                        new OutputDescriptor(FibonacciPivotPointsIndicator$Bands.R1.name()).setRenderOrder(3).setOutputType(OutputDescriptor.OutputType.FIXED_PERIOD_LINE),
                        new OutputDescriptor(FibonacciPivotPointsIndicator$Bands.PP.name()).setRenderOrder(4).setOutputType(OutputDescriptor.OutputType.FIXED_PERIOD_LINE),
                        new OutputDescriptor(FibonacciPivotPointsIndicator$Bands.S1.name()).setRenderOrder(5).setOutputType(OutputDescriptor.OutputType.FIXED_PERIOD_LINE),
                        new OutputDescriptor(FibonacciPivotPointsIndicator$Bands.S2.name()).setRenderOrder(6).setOutputType(OutputDescriptor.OutputType.FIXED_PERIOD_LINE),
                        new OutputDescriptor(FibonacciPivotPointsIndicator$Bands.S3.name()).setRenderOrder(7).setOutputType(OutputDescriptor.OutputType.FIXED_PERIOD_LINE),
                };
            }
            return m_outputs;
        }
        return m_outputs;
    }
}
