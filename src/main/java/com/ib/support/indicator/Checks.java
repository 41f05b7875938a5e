package com.ib.support.indicator;

import com.ib.support.gui.ControlState;

/**
 * The control of an indicator editor that picks the price an indicator reads.
 *
 * @param <T> type of the price choice
 */
public interface Checks<T>
{
    void setPrice(T value);

    /** Keeps the current choice so it can be restored. */
    ControlState<T> createPriceState();

    boolean isControlVisible();

    void setControlVisible(boolean visible);

    boolean isControlEnabled();

    void setControlEnabled(boolean enabled);

    void setToolTip(String text);

    void setText(String text);

    default void setSource(T value)
    {
        setPrice(value);
    }

    default void setEditable(boolean editable)
    {
        setControlEnabled(editable);
    }
}
