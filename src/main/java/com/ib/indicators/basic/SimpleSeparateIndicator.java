package com.ib.indicators.basic;

import com.ib.indicators.IndicatorSetting;
import com.ib.indicators.SharedPlottingIndicator;

/**
 * An indicator definition drawn in a pane of its own.
 *
 * @param <T> the settings of the indicator
 */
public abstract class SimpleSeparateIndicator<T extends IndicatorSetting> extends SharedPlottingIndicator<T>
{
    @Override
    public boolean isStandalone()
    {
        return true;
    }
}
