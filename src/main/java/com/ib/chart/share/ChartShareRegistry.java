package com.ib.chart.share;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.ib.chart.charting.plot.AnnotationMarkerHandler;

/**
 * The marker handlers of the open charts. Markers and trend lines can be shared between charts,
 * so a change made through one handler repaints the charts of all the others.
 */
public final class ChartShareRegistry {

    private static final ChartShareRegistry INSTANCE = new ChartShareRegistry();

    private final List<AnnotationMarkerHandler> handlers = new CopyOnWriteArrayList<AnnotationMarkerHandler>();

    private ChartShareRegistry() {
    }

    public static ChartShareRegistry getInstance() {
        return INSTANCE;
    }

    /** Adds the handler of a chart; a handler already held is not added twice. */
    public void register(AnnotationMarkerHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void unregister(AnnotationMarkerHandler handler) {
        handlers.remove(handler);
    }

    /** The markers of the source handler changed: the charts of the other live handlers repaint. */
    public void markersChanged(AnnotationMarkerHandler source) {
        for (AnnotationMarkerHandler handler : handlers) {
            if (handler != source && !handler.isDisposed()) {
                handler.getHost().repaint();
            }
        }
    }
}
