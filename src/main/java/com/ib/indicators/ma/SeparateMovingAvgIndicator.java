package com.ib.indicators.ma;

/**
 * A moving average definition drawn in a pane of its own rather than over the prices.
 */
public abstract class SeparateMovingAvgIndicator extends MovingAvgIndicator
{
    @Override
    public boolean isStandalone()
    {
        return true;
    }
}
