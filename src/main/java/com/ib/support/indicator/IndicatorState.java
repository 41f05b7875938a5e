package com.ib.support.indicator;

/**
 * Holds the state of an indicator.
 *
 */
public class IndicatorState implements IndicatorHost
{
    // indicator program instance
    private final IndicatorCore source;
    /**
     * Reported by isEnabled; stays false until update runs while the series is active.
     */
    private boolean forced;

    /**
     * @return the value of #forced
     */
    @Override
    public boolean isEnabled()
    {
        return forced;
    }

    /**
     * Returns the {@link IndicatorCore}.
     *
     * @return The indicator
     */
    @Override
    public IndicatorCore getIndicator()
    {
        return source;
    }

    /**
     * Constructor
     *
     * @param source    Underlying Indicator
     */
    public IndicatorState(IndicatorCore source)
    {
        this.source = source;
    }

    /**
     * Stores the new state and refreshes the indicator when it differs
     * from {@code visible}.
     *
     * @param visible Value compared with the new state
     * @param forced  New state
     */
    public void update(boolean visible, boolean forced)
    {
        // The new state is stored only while active; while inactive, every call refreshes and
        // forced is not stored.
        if (!SeriesUtils.isInactive())
        {
            this.forced = forced;
            // No refresh when the stored state already equals visible.
            if (visible == forced)
            {
                return;
            }
        }
        getIndicator().refresh();
    }

}
