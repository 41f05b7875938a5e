package com.ib.support.indicator;

/**
 * An indicator whose output bars carry colors of their own.
 */
public interface ColoredOutputs extends PricingLoader
{
}
