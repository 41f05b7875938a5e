package com.ib.support.ib;

/**
 * An indicator definition computed by the charts themselves, known by its built-in indicator.
 */
public interface IBIndicator
{
    /** The built-in indicator the definition stands for. */
    BuiltInIndicators getBuiltInIndicator();
}
