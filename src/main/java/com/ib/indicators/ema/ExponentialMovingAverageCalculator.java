package com.ib.indicators.ema;

/**
 * Exponential moving average created with a starting period; the period given when it is bound
 * replaces it.
 */
public class ExponentialMovingAverageCalculator extends EmaCalculator
{
    public ExponentialMovingAverageCalculator(int period)
    {
        this.period = period;
    }
}
