package com.ib.chart.charting.plot;

import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;

import belvalio.chart.TwsChartMarker;
import belvalio.chart.TwsListOfAnnotations;
import belvalio.chart.TwsListOfMarkers;
import belvalio.chart.TwsListOfTextAnnotations;

/**
 * Undo record of clearing texts, trend lines and markers; a null list stands for a kind that was
 * not cleared. Undo adds back what the clear took out, redo clears again.
 */
@SuppressWarnings("serial")
class ClearAllEdit extends AbstractUndoableEdit {

    private final AnnotationMarkerHandler handler;
    private final TwsListOfTextAnnotations textAnnotations;
    private final TwsListOfAnnotations annotations;
    private final TwsListOfMarkers markers;

    ClearAllEdit(AnnotationMarkerHandler handler, TwsListOfTextAnnotations textAnnotations,
            TwsListOfAnnotations annotations, TwsListOfMarkers markers) {
        this.handler = handler;
        this.textAnnotations = textAnnotations;
        this.annotations = annotations;
        this.markers = markers;
    }

    @Override
    public void undo() {
        super.undo();
        if (textAnnotations != null) {
            restore(textAnnotations, handler.getSettings().getTextAnnotations());
        }
        if (annotations != null) {
            restore(annotations, handler.getSettings().getAnnotations());
        }
        if (markers != null) {
            // Only the markers no longer held are added back.
            restore(markers, handler.getSettings().getMarkers());
        }
    }

    @Override
    public void redo() {
        super.redo();
        new AnnotationClearTask(handler, textAnnotations, annotations, markers).run();
    }

    private void restore(List<? extends TwsChartMarker> cleared, List<? extends TwsChartMarker> held) {
        for (TwsChartMarker marker : cleared) {
            if (!held.contains(marker)) {
                handler.addMarker(marker, false);
            }
        }
    }
}
