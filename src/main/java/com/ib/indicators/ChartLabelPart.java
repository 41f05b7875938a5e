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
        LocalizedName name = bandName(outputIndex, indicator);
        if (this == SHORT_NAME)
        {
            String shortName = name != null ? name.getShortName() : null;
            return shortName != null && !shortName.isEmpty() ? shortName : nonNull(indicator.getShortName());
        }
        String displayName = name != null ? name.getDisplayName() : null;
        return displayName != null && !displayName.isEmpty() ? displayName : nonNull(indicator.getTitle());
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

    private static LocalizedName bandName(int outputIndex, Indicator<?> indicator)
    {
        OutputDescriptor[] outputs = indicator.getOutputs();
        if (outputs == null || outputIndex < 0 || outputIndex >= outputs.length || outputs[outputIndex] == null)
        {
            return null;
        }
        return outputs[outputIndex].getBandName();
    }

    private static String nonNull(String text)
    {
        return text != null ? text : "";
    }
}
