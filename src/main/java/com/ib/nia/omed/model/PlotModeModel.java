package com.ib.nia.omed.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * How volatility curves are plotted against the strike axis, and the current choice. Listeners
 * are told when the mode changes; setting the current mode again tells nobody.
 */
public class PlotModeModel {

    /** The x axis of a volatility curve plot. */
    public enum PlotMode {
        /** Strikes as they are; markers such as the underlying price are drawn at their value. */
        ABSOLUTE,
        /** Strikes relative to the underlying price (moneyness); price markers are not drawn. */
        RELATIVE;

        /** The x value of a strike in this mode. NaN for a relative value without a valid price. */
        public double toAxis(double strike, double underlyingPrice) {
            if (this == ABSOLUTE) {
                return strike;
            }
            if (Double.isNaN(underlyingPrice) || underlyingPrice <= 0) {
                return Double.NaN;
            }
            return strike / underlyingPrice;
        }
    }

    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();
    private volatile PlotMode mode;

    public PlotModeModel() {
        this(PlotMode.ABSOLUTE);
    }

    public PlotModeModel(PlotMode mode) {
        this.mode = mode == null ? PlotMode.ABSOLUTE : mode;
    }

    public PlotMode getPlotMode() {
        return mode;
    }

    public void setPlotMode(PlotMode mode) {
        PlotMode next = mode == null ? PlotMode.ABSOLUTE : mode;
        if (next == this.mode) {
            return;
        }
        this.mode = next;
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : listeners) {
            listener.stateChanged(event);
        }
    }

    public boolean isAbsolute() {
        return mode == PlotMode.ABSOLUTE;
    }

    public void addChangeListener(ChangeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }
}
