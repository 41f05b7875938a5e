package com.ib.support.ib;

/**
 * An indicator definition computed from a built-in indicator.
 */
public interface BuiltInIndicatorSource
{
    /** The built-in indicator the definition is computed from. */
    BuiltInIndicators getBuiltInIndicator();
}
