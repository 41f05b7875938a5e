package com.ib.indicators;

import com.ib.support.indicator.InputDescriptor;

import ji18n.Language;

/**
 * Names and values of the inputs of the built-in indicators, as shown among their options.
 */
public final class AbstractIBIndicator
{
    private AbstractIBIndicator()
    {
    }

    /** The translated name of the input: the contract or an indicator. */
    public static String getInputName(InputDescriptor input)
    {
        return Language.get(input.isIndicator() ? "Indicator" : "Contract");
    }

    /** The value stored for the input: the name of its kind. */
    public static String getInputValue(InputDescriptor input)
    {
        return input.name();
    }
}
