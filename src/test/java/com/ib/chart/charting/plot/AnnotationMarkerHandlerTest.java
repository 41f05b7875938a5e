/*
 * Adds one axis marker through an AnnotationMarkerHandler bound to a Validator that holds the
 * chart settings, clears annotations and markers, then undoes through the UndoManager that the
 * stub repaint host supplies. The stub's repaint, focus and position methods do nothing or return
 * zeros, since only the undo manager matters here. The handler is disposed in a finally block, so
 * it is released even when an assertion fails.
 */
package com.ib.chart.charting.plot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.undo.UndoManager;

import org.junit.jupiter.api.Test;

import belvalio.chart.TwsAxisMarker;
import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;
import solleza.Validator;

/** Clearing the annotations and markers of a chart, and undoing it. */
class AnnotationMarkerHandlerTest {

    @Test
    void clearingRemovesTheShownMarkersAndUndoPutsThemBackOnce() {
        UndoManager undo = new UndoManager();
        ChartRepaintHandler host = new ChartRepaintHandler() {
            @Override public UndoManager getUndoManager() { return undo; }
            @Override public void fireChanged() { }
            @Override public void repaint() { }
            @Override public void requestFocus() { }
            @Override public double xOffsetAt(long index) { return 0; }
            @Override public double[] xPositions(long firstIndex, long secondIndex) { return new double[2]; }
        };
        TwsChartSettings settings = new TwsChartSettings(new TwsGraphSettings(true), null, null, false, "AAPL");
        Validator validator = new Validator(null);
        validator.setChartSettings(settings);
        AnnotationMarkerHandler handler = new AnnotationMarkerHandler(host, validator, null);
        try {
            handler.addMarker(new TwsAxisMarker(), false);

            handler.clearAnnotationsAndMarkers(true);
            // The marker list is read from the settings themselves, so this checks the shared
            // settings and not a copy inside the handler.
            assertTrue(settings.getMarkers().isEmpty(), "a shown marker is left after the clear");

            undo.undo();
            // One undo puts back exactly the one marker that was cleared, with no duplicate.
            assertEquals(1, settings.getMarkers().size());
        } finally {
            handler.dispose();
        }
    }
}
