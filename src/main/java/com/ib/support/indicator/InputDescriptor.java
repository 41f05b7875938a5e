package com.ib.support.indicator;

/**
 * What an indicator takes as one of its inputs.
 */
public enum InputDescriptor
{
    /** The price data of a contract. */
    CONTRACT(false, false),
    /** Another indicator that is drawn on the chart as well. */
    SHOWN_INDICATOR(true, true),
    /** Another indicator computed only as input, not drawn. */
    HIDDEN_INDICATOR(true, false);

    private final boolean indicator;
    private final boolean shown;

    InputDescriptor(boolean indicator, boolean shown)
    {
        this.indicator = indicator;
        this.shown = shown;
    }

    /** True when the input is itself an indicator. */
    public boolean isIndicator()
    {
        return indicator;
    }

    /** True when the input is drawn on the chart. */
    public boolean show()
    {
        return shown;
    }
}
