package com.ib.support.indicator;

/**
 * Describes an indicator: its definition, inputs and outputs.
 */
public interface IndicatorSpec
{
    Indicator<?> indicator();

    InputDescriptor[] inputs();

    OutputDescriptor[] outputs();

    /** Class name used to key the indicator's saved colors. */
    String uiClassName();
}
