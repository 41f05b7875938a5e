package com.ib.chart.charting.plot;

import java.awt.BasicStroke;
import java.awt.Stroke;

import javax.swing.undo.UndoManager;

/**
 * The chart component that annotation and marker handling works on: it records undoable edits,
 * is told about changes and repaints, and maps bar indexes to the x offsets of the drawn bars.
 */
public interface ChartRepaintHandler {

    /** Stroke of the outline of marker labels on the axes. */
    Stroke MARKER_STROKE = new BasicStroke(1.0f);

    /** Same stroke as {@link #MARKER_STROKE}. */
    Stroke markerStroke = MARKER_STROKE;

    /** Records the edits of annotations and markers for undo. */
    UndoManager getUndoManager();

    /** Tells listeners that annotations or markers changed. */
    void fireChanged();

    /** Repaints the chart. */
    void repaint();

    /** Gives the keyboard focus to the chart. */
    void requestFocus();

    /** The x offset of the bar at the index within its slot, in domain units. */
    double xOffsetAt(long index);

    /** The domain positions of the bars at the two indexes. */
    double[] xPositions(long firstIndex, long secondIndex);
}
