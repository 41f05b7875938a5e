package com.ib.indicators;

import com.ib.support.indicator.Indicator;
import com.ib.support.indicator.LocalizedName;
import com.ib.support.indicator.OutputDescriptor;

/**
 * Which part of an output's name a chart label shows: the full name, the short name or nothing.
 * An output without a band name of its own is named after its indicator.
 */
public enum ChartLabelPart
{
    FULL_NAME,
    SHORT_NAME,
    NONE;

    /** The chosen part of the name of output outputIndex of the indicator. */
    public String getLabel(int outputIndex, Indicator<?> indicator)
    {
        if (this == NONE || indicator == null)
        {
            return "";
        }
        boolean shortName = this == SHORT_NAME;
        String fallback = nonNull(shortName ? indicator.getShortName() : indicator.getTitle());
        OutputDescriptor[] outputs = indicator.getOutputs();
        if (outputs == null || outputIndex < 0 || outputIndex >= outputs.length || outputs[outputIndex] == null
                || outputs[outputIndex].getBandName() == null)
        {
            return fallback;
        }
        LocalizedName name = outputs[outputIndex].getBandName();
        String label = shortName ? name.getShortName() : name.getDisplayName();
        return label != null && !label.isEmpty() ? label : fallback;
    }

    /** The label put in front of the indicator's description; see {@link #getLabel}. */
    public String getPrefix(int outputIndex, Indicator<?> indicator)
    {
        return getLabel(outputIndex, indicator);
    }

    public String getText(int outputIndex, Indicator<?> indicator)
    {
        return getLabel(outputIndex, indicator);
    }

    public String describe(int outputIndex, Indicator<?> indicator)
    {
        return getLabel(outputIndex, indicator);
    }

    public String format(int outputIndex, Indicator<?> indicator)
    {
        return getLabel(outputIndex, indicator);
    }

    private static String nonNull(String text)
    {
        return text != null ? text : "";
    }
}
