package com.ib.support.ib;

/**
 * An indicator definition that stands for one of the built-in indicators.
 */
public interface BuiltInIndicatorProvider
{
    /**
     * The built-in indicator this definition stands for. Implementations override this or
     * getBuiltIn; each defaults to the other.
     */
    default BuiltInIndicators getBuiltInIndicator()
    {
        return getBuiltIn();
    }

    default BuiltInIndicators getBuiltIn()
    {
        return getBuiltInIndicator();
    }
}
