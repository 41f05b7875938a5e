/*
 * Keeps one integer marker value change. Undo passes original and redo passes value to
 * AnnotationMarkerHandler.setMarkerValueOf, always with false as the last argument.
 */
package com.ib.chart.charting.plot;

import javax.swing.undo.AbstractUndoableEdit;

import belvalio.chart.TwsChartMarker;

/**
 * Undo record of a marker value change: undo sets the original value again, redo the new one.
 */
@SuppressWarnings("serial")
class MarkerValueEdit extends AbstractUndoableEdit {

    private final AnnotationMarkerHandler handler;
    private final TwsChartMarker marker;
    private final int value;
    private final int original;

    MarkerValueEdit(AnnotationMarkerHandler handler, TwsChartMarker marker, int value, int original) {
        this.handler = handler;
        this.marker = marker;
        this.value = value;
        this.original = original;
    }

    @Override
    public void undo() {
        // The superclass check comes first: it throws CannotUndoException when the edit is not
        // undoable, so the value is left untouched.
        super.undo();
        AnnotationMarkerHandler.setMarkerValueOf(handler, marker, original, false);
    }

    @Override
    public void redo() {
        // This throws CannotRedoException unless the edit was undone before.
        super.redo();
        AnnotationMarkerHandler.setMarkerValueOf(handler, marker, value, false);
    }
}
