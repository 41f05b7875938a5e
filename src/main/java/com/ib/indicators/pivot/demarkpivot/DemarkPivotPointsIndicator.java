/*
 * Describes the DeMark pivot indicator to the charting framework: its localized title, the R1, PP
 * and S1 band labels, the settings panel, the calculator key and three fixed-period line outputs.
 * Value, label and option-label arrays all come from buildBandLabels, which reads the shared state
 * held by DemarkPivotPointsIndicator$Bands. getValues can advance the shared counter there, and
 * getOutputs builds its descriptor array only while that counter is zero, so the order of these
 * calls decides what the chart receives.
 */
package com.ib.indicators.pivot.demarkpivot;

import com.ib.indicators.pivot.base.PivotPointsIndicatorBase;
import com.ib.indicators.pivot.base.PivotPointsSettingsPanel;
import com.ib.support.ib.BuiltInIndicators;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndicatorDefaults;
import com.ib.support.indicator.OutputDescriptor;
import com.ib.support.indicator.OutputDescriptor.OutputType;

import ji18n.Language;

import jutils.StringUtils;

public class DemarkPivotPointsIndicator extends PivotPointsIndicatorBase {
    private static final String DEMARK_PIVOT_POINTS_NAME = "Demark_pivot_points";

    @Override
    public String getTitle() {
        return Language.get(DEMARK_PIVOT_POINTS_NAME);
    }

    @Override
    public String[] getValues(String symbol, ChartPeriod period) {
        // The pre-increment writes counter plus one back, so 0 becomes 1; after that, getOutputs
        // no longer builds descriptors if m_outputs is still null.
        int counter = DemarkPivotPointsIndicator$Bands.getCounter();
        String formatted = formatValue(symbol, period);

        String[] result = buildBandLabels(formatted);

        if (!StringUtils.isEnabled()) {
            DemarkPivotPointsIndicator$Bands.setCounter(++counter);
        }

        return result;
    }

    @Override
    public IndicatorDefaults getDefaults() {
        return new PivotPointsSettingsPanel();
    }

    private String[] buildBandLabels(String formatted) {
        // There is one slot per band, but entries stay null when the state is zero, because the
        // loop condition then fails before the first pass.
        String[] labels = new String[DemarkPivotPointsIndicator$Bands.values().length];
        int state = DemarkPivotPointsIndicator$Bands.getState();
        for (int i = 0; i < DemarkPivotPointsIndicator$Bands.values().length && state != 0; i++) {
            labels[i] = bandLabel(formatted, DemarkPivotPointsIndicator$Bands.values()[i]);
        }
        return labels;
    }

    @Override
    public String[] getLabels(String symbol, ChartPeriod period) {
        // Labels and values share one path, so each getLabels call also runs the counter update in
        // getValues.
        return getValues(symbol, period);
    }

    private String bandLabel(String formatted, DemarkPivotPointsIndicator$Bands band) {
        return formatted + " (" + band.name() + ")";
    }

    @Override
    public String[] getOptionLabels() {
        return buildBandLabels(getShortName());
    }

    @Override
    public String getKey() {
        // The key is the calculator's class name, which ties this indicator to
        // DemarkPivotCalculator.
        return DemarkPivotCalculator.class.getName();
    }

    @Override
    public BuiltInIndicators getBuiltInType() {
        return BuiltInIndicators.DEMARKPIVOT;
    }

    @Override
    public OutputDescriptor[] getOutputs() {
        int counter = DemarkPivotPointsIndicator$Bands.getCounter();
        // Descriptors are built lazily once and cached in m_outputs, and their R1, PP, S1 order
        // matches output indices 0, 1 and 2 that DemarkPivotCalculator writes. With a non-zero
        // counter, whatever m_outputs already holds is returned, null if it was never built.
        if (counter == 0) {
            if (m_outputs == null) {
                m_outputs = new OutputDescriptor[]{
                        new OutputDescriptor(DemarkPivotPointsIndicator$Bands.R1.name()).setRenderOrder(1).setOutputType(OutputDescriptor.OutputType.FIXED_PERIOD_LINE),
                        new OutputDescriptor(DemarkPivotPointsIndicator$Bands.PP.name()).setRenderOrder(2).setOutputType(OutputDescriptor.OutputType.FIXED_PERIOD_LINE),
                        new OutputDescriptor(DemarkPivotPointsIndicator$Bands.S1.name()).setRenderOrder(3).setOutputType(OutputDescriptor.OutputType.FIXED_PERIOD_LINE),
                };
            }
            return m_outputs;
        }
        return m_outputs;
    }
}
