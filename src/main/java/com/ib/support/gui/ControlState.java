package com.ib.support.gui;

/**
 * A value taken from a control, kept so it can be put back into the control later.
 *
 * @param <T> type of the value
 */
public abstract class ControlState<T>
{
    protected final T value;

    protected ControlState(T value)
    {
        this.value = value;
    }

    public T getValue()
    {
        return value;
    }

    /** Puts the kept value back into the control it came from. */
    public abstract void apply();
}
