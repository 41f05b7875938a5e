package com.ib.support.indicator;

/**
 * Holds an indicator program and tells whether it is loaded and enabled.
 */
public interface IndicatorHost
{
    /**
     * The indicator program. Implementations override this or getState; each defaults to the
     * other.
     */
    default IndicatorCore getIndicator()
    {
        return getState();
    }

    default IndicatorCore getState()
    {
        return getIndicator();
    }

    /** True once the indicator program is present. */
    default boolean isLoaded()
    {
        return getIndicator() != null;
    }

    /** True while the indicator is switched on. */
    default boolean isEnabled()
    {
        return isLoaded();
    }

    /** True while the indicator is switched on and may compute. */
    default boolean isReady()
    {
        return isEnabled();
    }

    /** Runs the recalculations of the hosted indicator; the shared scheduler by default. */
    default IndicatorScheduler getScheduler()
    {
        return IndicatorScheduler.getDefault();
    }

    /**
     * The hosted indicator when it draws a decoration of the same kind as decoration, or null
     * when it does not.
     */
    default OutputDecoration findOutput(OutputDecoration decoration)
    {
        IndicatorCore core = getIndicator();
        if (core instanceof OutputDecoration && (decoration == null || decoration.getClass().isInstance(core)))
        {
            return (OutputDecoration) core;
        }
        return null;
    }
}
