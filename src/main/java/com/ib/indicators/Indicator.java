package com.ib.indicators;

/**
 * Parameters of a built-in indicator.
 */
public interface Indicator extends IndicatorSetting
{
    /** Settings of an indicator that has no parameters. */
    Indicator DEFAULT = new Indicator()
    {
        @Override
        public String toString()
        {
            return "Indicator.DEFAULT";
        }
    };

    /** Stands for settings that could not be built. */
    Indicator NULL_INDICATOR = new Indicator()
    {
        @Override
        public String toString()
        {
            return "Indicator.NULL_INDICATOR";
        }
    };
}
