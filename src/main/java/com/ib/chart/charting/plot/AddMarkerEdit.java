package com.ib.chart.charting.plot;

import javax.swing.undo.AbstractUndoableEdit;

import belvalio.chart.TwsChartMarker;

/**
 * Undo record of a marker added through the handler: undo takes it out again, redo puts it back.
 */
@SuppressWarnings("serial")
class AddMarkerEdit extends AbstractUndoableEdit {

    private final AnnotationMarkerHandler handler;
    private final TwsChartMarker marker;

    AddMarkerEdit(AnnotationMarkerHandler handler, TwsChartMarker marker) {
        this.handler = handler;
        this.marker = marker;
    }

    @Override
    public void undo() {
        super.undo();
        handler.removeMarker(marker, false);
    }

    @Override
    public void redo() {
        super.redo();
        handler.addMarker(marker, false);
    }
}
