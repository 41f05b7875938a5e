package com.ib.indicators.ma;

import com.ib.indicators.IndicatorSettings;
import com.ib.support.gui.EdtTask;

/**
 * Parameter editor of a moving average: the number of bars averaged, {@link MovingAvgIndicator#DEFAULT_PERIOD}
 * by default.
 */
public class MovingAvgDefaults extends EdtTask<IndicatorSettings>
{
    public MovingAvgDefaults()
    {
        super(MovingAvgIndicator.DEFAULT_PERIOD);
    }
}
