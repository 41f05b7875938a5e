package com.ib.indicators;

/**
 * Parameters of an indicator computed from the data the server sends.
 */
public interface IBIndicator extends IndicatorSetting
{
    /** Settings of an indicator that has no parameters. */
    IBIndicator DEFAULT = new IBIndicator()
    {
        @Override
        public String toString()
        {
            return "IBIndicator.DEFAULT";
        }
    };
}
