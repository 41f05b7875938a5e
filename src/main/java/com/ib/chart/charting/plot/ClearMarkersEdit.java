package com.ib.chart.charting.plot;

import javax.swing.undo.AbstractUndoableEdit;

import belvalio.chart.TwsAxisMarker;
import belvalio.chart.TwsListOfMarkers;

/**
 * Undo record of clearing a group of axis markers (alert, horizontal or vertical lines): undo adds
 * the markers back, redo clears them again.
 */
@SuppressWarnings("serial")
class ClearMarkersEdit extends AbstractUndoableEdit {

    private final AnnotationMarkerHandler handler;
    private final TwsListOfMarkers markers;

    ClearMarkersEdit(AnnotationMarkerHandler handler, TwsListOfMarkers markers) {
        this.handler = handler;
        this.markers = markers;
    }

    @Override
    public void undo() {
        super.undo();
        for (TwsAxisMarker marker : markers) {
            handler.addMarker(marker, false);
        }
    }

    @Override
    public void redo() {
        super.redo();
        new AxisMarkerTask(handler, markers).run();
    }
}
