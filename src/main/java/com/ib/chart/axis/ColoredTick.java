package com.ib.chart.axis;

import java.awt.Paint;

/**
 * A highlighted axis tick: a value with its label text, drawn in its own text and background paints.
 *
 * @param <T> the type of the tick value
 */
public class ColoredTick<T> {
    private final T value;
    private final String label;
    private final Paint foreground;
    private final Paint background;

    public ColoredTick(T value, String label, Paint foreground, Paint background) {
        this.value = value;
        this.label = label;
        this.foreground = foreground;
        this.background = background;
    }

    /** @return the tick value */
    public T getValue() {
        return value;
    }

    /** @return the label text */
    public String getLabel() {
        return label;
    }

    /** @return the paint for the label text */
    public Paint getForeground() {
        return foreground;
    }

    /** @return the paint for the label background */
    public Paint getBackground() {
        return background;
    }

    @Override
    public String toString() {
        return label + "=" + value;
    }
}
