package com.ib.chart.charting.plot;

import javax.swing.undo.AbstractUndoableEdit;

import belvalio.chart.TwsChartMarker;

/**
 * Undo record of a marker removed through the handler: undo puts it back, redo takes it out again.
 */
@SuppressWarnings("serial")
class RemoveMarkerEdit extends AbstractUndoableEdit {

    private final AnnotationMarkerHandler handler;
    private final TwsChartMarker marker;

    RemoveMarkerEdit(AnnotationMarkerHandler handler, TwsChartMarker marker) {
        this.handler = handler;
        this.marker = marker;
    }

    @Override
    public void undo() {
        super.undo();
        handler.addMarker(marker, false);
    }

    @Override
    public void redo() {
        super.redo();
        handler.removeMarker(marker, false);
    }
}
