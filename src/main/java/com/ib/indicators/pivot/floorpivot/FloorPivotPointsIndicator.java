/*
 * Describes the floor pivot indicator to the charting framework: its localized title, R3-to-S3
 * band labels, the settings panel, the calculator key and seven fixed-period line outputs. Value,
 * label and option-label arrays all come from buildBandLabels, which fills entries only while the
 * shared flipped flag in FloorPivotPointsIndicator$Bands is true. getOutputs builds descriptors
 * under the same condition. Because the flag starts true, labels and outputs are produced unless
 * other code clears it.
 */
package com.ib.indicators.pivot.floorpivot;

import com.ib.indicators.pivot.base.PivotPointsIndicatorBase;
import com.ib.indicators.pivot.base.PivotPointsSettingsPanel;
import com.ib.support.ib.BuiltInIndicators;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndicatorDefaults;
import com.ib.support.indicator.OutputDescriptor;
import com.ib.support.indicator.OutputDescriptor.OutputType;

import ji18n.Language;

import jutils.StringUtils;

public class FloorPivotPointsIndicator extends PivotPointsIndicatorBase {
    private static final String FLOOR_PIVOT_POINTS_NAME = "Floor_pivot_points";

    @Override
    public String getTitle() {
        return Language.get(FLOOR_PIVOT_POINTS_NAME);
    }

    @Override
    public String[] getValues(String symbol, ChartPeriod period) {
        boolean flag = FloorPivotPointsIndicator$Bands.isNotFlipped();
        String formatted = formatValue(symbol, period);

        // Labels are built from the flag as it stands at this point.
        String[] result = buildBandLabels(formatted);

        if (StringUtils.isActive()) {
            // flag holds the inverse of flipped, so !flag writes back the value read on entry, and
            // the flag keeps its state.
            FloorPivotPointsIndicator$Bands.setFlipped(!flag);
        }

        return result;
    }

    @Override
    public IndicatorDefaults getDefaults() {
        return new PivotPointsSettingsPanel();
    }

    private String[] buildBandLabels(String formatted) {
        // There is one slot per band, but entries stay null while flipped is false, because the
        // loop condition fails before the first pass. With the default true, all seven are filled,
        // such as the formatted value followed by " (R3)".
        boolean flag = FloorPivotPointsIndicator$Bands.getFlipped();
        String[] labels = new String[FloorPivotPointsIndicator$Bands.values().length];
        for (int i = 0; i < FloorPivotPointsIndicator$Bands.values().length && flag; i++) {
            labels[i] = bandLabel(formatted, FloorPivotPointsIndicator$Bands.values()[i]);
        }
        return labels;
    }

    @Override
    public String[] getLabels(String symbol, ChartPeriod period) {
        // getLabels delegates to getValues and returns the same array contents.
        return getValues(symbol, period);
    }

    private String bandLabel(String formatted, FloorPivotPointsIndicator$Bands band) {
        return formatted + " (" + band.name() + ")";
    }

    @Override
    public String[] getOptionLabels() {
        return buildBandLabels(getShortName());
    }

    @Override
    public String getKey() {
        // The key is the calculator's class name, which ties this indicator to
        // FloorPivotCalculator.
        return FloorPivotCalculator.class.getName();
    }

    @Override
    public BuiltInIndicators getBuiltInType() {
        return BuiltInIndicators.FLOORPIVOT;
    }

    @Override
    public OutputDescriptor[] getOutputs() {
        boolean flag = FloorPivotPointsIndicator$Bands.isNotFlipped();
        // !flag is the flipped value itself. Descriptors are built lazily once and cached, and
        // their R3-to-S3 order matches outputs 0 to 6 of FloorPivotCalculator. When flipped is
        // false, the cached array is returned, or null if it was never built.
        if (!flag) {
            if (m_outputs == null) {
                m_outputs = new OutputDescriptor[]{
                        new OutputDescriptor(FloorPivotPointsIndicator$Bands.R3.name()).setRenderOrder(1).setOutputType(OutputDescriptor.OutputType.FIXED_PERIOD_LINE),
                        new OutputDescriptor(FloorPivotPointsIndicator$Bands.R2.name()).setRenderOrder(2).setOutputType(OutputDescriptor.OutputType.FIXED_PERIOD_LINE),
                        new OutputDescriptor(FloorPivotPointsIndicator$Bands.R1.name()).setRenderOrder(3).setOutputType(OutputDescriptor.OutputType.FIXED_PERIOD_LINE),
                        new OutputDescriptor(FloorPivotPointsIndicator$Bands.PP.name()).setRenderOrder(4).setOutputType(OutputDescriptor.OutputType.FIXED_PERIOD_LINE),
                        new OutputDescriptor(FloorPivotPointsIndicator$Bands.S1.name()).setRenderOrder(5).setOutputType(OutputDescriptor.OutputType.FIXED_PERIOD_LINE),
                        new OutputDescriptor(FloorPivotPointsIndicator$Bands.S2.name()).setRenderOrder(6).setOutputType(OutputDescriptor.OutputType.FIXED_PERIOD_LINE),
                        new OutputDescriptor(FloorPivotPointsIndicator$Bands.S3.name()).setRenderOrder(7).setOutputType(OutputDescriptor.OutputType.FIXED_PERIOD_LINE),
                };
            }
            return m_outputs;
        }
        return m_outputs;
    }
}
