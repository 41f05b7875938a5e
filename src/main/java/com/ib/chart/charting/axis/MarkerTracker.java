package com.ib.chart.charting.axis;

/**
 * Keeps the one marker a user placed on an axis: placing it tells the callback, placing another
 * or clearing it has the remover take the old one off first.
 */
public abstract class MarkerTracker {

    private final MarkerCallback callback;
    private final MarkerRemover remover;
    private boolean set;
    private double value;

    protected MarkerTracker(MarkerCallback callback, MarkerRemover remover) {
        this.callback = callback;
        this.remover = remover;
    }

    /** Called after a marker was placed and the callback told. */
    protected abstract void onMarkerSet();

    /** Places the marker at the value, replacing the one placed before. */
    public void setMarker(double value) {
        clearMarker();
        this.value = value;
        this.set = true;
        if (callback != null) {
            callback.markerSet(value);
        }
        onMarkerSet();
    }

    /** Removes the marker if there is one. */
    public void clearMarker() {
        if (!set) {
            return;
        }
        set = false;
        if (remover != null) {
            remover.removeMarker(value);
        }
    }

    public boolean hasMarker() {
        return set;
    }

    /** The value of the marker; meaningful only while {@link #hasMarker()} is true. */
    public double getMarkerValue() {
        return value;
    }
}
