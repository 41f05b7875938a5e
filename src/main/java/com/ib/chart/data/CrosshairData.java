package com.ib.chart.data;

/**
 * Where the crosshair of a chart currently points on one axis: the value under the cursor, its
 * label text and whether the crosshair is shown at all. Axes keep one of these and draw the
 * crosshair value marker from it.
 */
public class CrosshairData {

    private boolean visible;
    private double value = Double.NaN;
    private String label;

    /** Points the crosshair at {@code value}, shown with {@code label}, and makes it visible. */
    public synchronized void set(double value, String label) {
        this.value = value;
        this.label = label;
        this.visible = !Double.isNaN(value);
    }

    /** Hides the crosshair and forgets its value. */
    public synchronized void clear() {
        visible = false;
        value = Double.NaN;
        label = null;
    }

    public synchronized boolean isVisible() {
        return visible;
    }

    public synchronized void setVisible(boolean visible) {
        this.visible = visible && !Double.isNaN(value);
    }

    public synchronized double getValue() {
        return value;
    }

    public synchronized String getLabel() {
        return label;
    }

    @Override
    public synchronized String toString() {
        return "CrosshairData[" + (visible ? value + " '" + label + "'" : "hidden") + "]";
    }
}
