package com.ib.support.ib;

/**
 * A definition of one of the built-in indicators, known by its type.
 */
public interface BuiltInProvider
{
    /** The built-in indicator type of the definition. */
    BuiltInIndicators getBuiltInType();
}
