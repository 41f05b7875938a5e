/*
 * Keeps one marker colour change for an undo manager. Undo and redo both call
 * AnnotationMarkerHandler.setMarkerColorOf with the stored handler and marker, passing previous or
 * color, and always pass false as the last argument.
 */
package com.ib.chart.charting.plot;

import javax.swing.undo.AbstractUndoableEdit;

import belvalio.chart.TwsChartMarker;

import cybezo.settings.AdjustableChartColor;

/**
 * Undo record of a marker colour change: undo sets the previous colour again, redo the new one.
 */
@SuppressWarnings("serial")
class MarkerColorEdit extends AbstractUndoableEdit {

    private final AnnotationMarkerHandler handler;
    private final TwsChartMarker marker;
    private final AdjustableChartColor color;
    private final AdjustableChartColor previous;

    MarkerColorEdit(AnnotationMarkerHandler handler, TwsChartMarker marker, AdjustableChartColor color,
            AdjustableChartColor previous) {
        this.handler = handler;
        this.marker = marker;
        this.color = color;
        this.previous = previous;
    }

    @Override
    public void undo() {
        // super.undo() throws CannotUndoException when the edit cannot be undone, so the colour
        // changes only after that check passes. The same applies to redo.
        super.undo();
        AnnotationMarkerHandler.setMarkerColorOf(handler, marker, previous, false);
    }

    @Override
    public void redo() {
        super.redo();
        AnnotationMarkerHandler.setMarkerColorOf(handler, marker, color, false);
    }
}
