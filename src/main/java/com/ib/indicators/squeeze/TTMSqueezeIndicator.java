/*
 * Describes the TTM Squeeze indicator to the charting framework. It declares two outputs named
 * after the Bands constants, a VolComp shape series and a Histogram bar series, both dynamically
 * colored. Its inputs are a hidden indicator and a contract. TtmSqueezeSettingsPanel edits the
 * settings and TtmSqueezePlotIndicator computes the values. Titles are built from TtmSqueezeParams
 * read from the period, plus the short name of that period's first input.
 */
package com.ib.indicators.squeeze;

import com.ib.indicators.ChartLabelPart;
import com.ib.indicators.SharedPlottingIndicator;
import com.ib.support.indicator.ChartPeriod;
import com.ib.support.indicator.IndicatorDefaults;
import com.ib.support.indicator.InputDescriptor;
import com.ib.support.indicator.LocalizedName;
import com.ib.support.indicator.OutputDescriptor;
import com.ib.support.indicator.OutputDescriptor.ColoringType;
import com.ib.support.indicator.OutputDescriptor.OutputType;
import com.ib.support.indicator.PriceRange;
import com.ib.support.indicator.view.Plot2;

import ji18n.Language;

import jutils.StringUtils;

/**
 * The TTM Squeeze indicator.
 */
public class TTMSqueezeIndicator extends SharedPlottingIndicator<TtmSqueezeParams> {
    /**
     * The ordinals index the outputs, VolComp 0 and Histogram 1; TtmSqueezePlotIndicator writes
     * through ordinal(), so the constant order must match the descriptor order below.
     */
    enum Bands {
        VolComp,
        Histogram;
    }

    private static final String displayNameKey = "TTM_Squeeze";
    private static final String id ="TTMSQUEEZE";

    @Override
    public OutputDescriptor[] getOutputDescriptors() {
        return new OutputDescriptor[] {
            new OutputDescriptor(new LocalizedName(TTMSqueezeIndicator.Bands.VolComp.name(), "Active_Quiet_State"))
                .setRenderOrder(1)
                .setOutputType(OutputType.NON_SCALING_SHAPE)
                .setColoringType(ColoringType.CUSTOM_UNCHANGEABLE)
                .setDynamicColoring(true),
            new OutputDescriptor(new LocalizedName(TTMSqueezeIndicator.Bands.Histogram.name(), "Histogram"))
                .setRenderOrder(2)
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
    public boolean isStandalone() {
        return true;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public InputDescriptor[] getInputDescriptors() {
        return new InputDescriptor[] {
               InputDescriptor.HIDDEN_INDICATOR,
                InputDescriptor.CONTRACT,
        };
    }

    @Override
    public String getImplementationClassName() {
        return TtmSqueezePlotIndicator.class.getName();
    }

    @Override
    public IndicatorDefaults createSettingsPanel() {
        return new TtmSqueezeSettingsPanel();
    }

    /**
     * Requires l to have at least one input, since the first input's descriptor names the data in
     * the title.
     */
    @Override
    public String buildTitle(String suffix, ChartPeriod l) {
        final StringUtils [] localAvailableMethods = TtmSqueezeParams.getAvailableMethods();
        TtmSqueezeParams parameters = createParameters(l);
        return generateTitle(suffix, parameters, l.getInputs()[0]);
    }

    private String generateTitle(String suffix, TtmSqueezeParams parameters, ChartPeriod smallerScale) {
        String factor = String.valueOf(parameters.getBollingerParams().getLineSettings().getLength());
        String type = smallerScale.getDescriptor().getShortName();
        StringBuilder valueBuilder = new StringBuilder();
        valueBuilder.append(getAbbreviation());
        valueBuilder.append("(");
        valueBuilder.append(parameters.getAlertLine());
        valueBuilder.append(",");
        valueBuilder.append(factor);
        valueBuilder.append(",");
        // The Bollinger period holds the value that TtmSqueezeParams stores under its Bollinger
        // deviation key.
        valueBuilder.append(parameters.getBollingerParams().getPeriod());
        valueBuilder.append(",");
        valueBuilder.append(parameters.getKeltnerParams().getStdDeviation());
        valueBuilder.append(" - ");
        valueBuilder.append(type);
        valueBuilder.append(") ");
        valueBuilder.append(suffix);
        String value = valueBuilder.toString();

        if (!StringUtils.isInitialized()) {
            TtmSqueezeParams.setAvailableMethods(new StringUtils[4]);
        }
        return value;
    }

    @Override
    public TtmSqueezeParams createParameters(ChartPeriod l) {
        return new TtmSqueezeParams(l);
    }

    @Override
    public Plot2 createViewSettings() {
        return createView(PriceRange.EMPTY, Double.MAX_VALUE);
    }

    @Override
    protected String buildOutputTitle(int output, String baseTitle, ChartPeriod l, ChartLabelPart labelPart) {
        // Each output title is the full indicator title, a space, and the label part's text for
        // that output.
        return buildTitle(baseTitle, l) + " " + labelPart.getLabel(output, this);
    }
}
