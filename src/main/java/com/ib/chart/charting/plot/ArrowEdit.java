/*
 * Undoable command that sets the arrow head at one end of an annotation's trend line. execute
 * assigns the new arrow to the chosen end and then tells the handler's host that the annotation
 * changed. Undo writes back the heads both ends had, as captured by the caller before the change,
 * so it restores the line whichever end was edited; redo runs execute again.
 */
package com.ib.chart.charting.plot;

import javax.swing.undo.AbstractUndoableEdit;

import com.ib.chart.charting.UndoableCommand;

import belvalio.chart.ChartArrow;
import belvalio.chart.TwsChartAnnotation;

/**
 * Puts an arrow head (or none) at an end of a trend line. Undo gives both ends the heads they had
 * before; redo executes again.
 */
@SuppressWarnings("serial")
class ArrowEdit extends AbstractUndoableEdit implements UndoableCommand {

    private final AnnotationMarkerHandler handler;
    private final TwsChartAnnotation.ArrowEnd end;
    private final TwsChartAnnotation annotation;
    private final ChartArrow arrow;
    private final ChartArrow previousP1;
    private final ChartArrow previousP2;

    ArrowEdit(AnnotationMarkerHandler handler, TwsChartAnnotation.ArrowEnd end, TwsChartAnnotation annotation,
            ChartArrow arrow, ChartArrow previousP1, ChartArrow previousP2) {
        this.handler = handler;
        this.end = end;
        this.annotation = annotation;
        this.arrow = arrow;
        this.previousP1 = previousP1;
        this.previousP2 = previousP2;
    }

    @Override
    public void execute() {
        end.assign(annotation, arrow);
        AnnotationMarkerHandler.hostOf(handler).fireChanged();
    }

    @Override
    public void undo() {
        // The super call checks the undo state first and throws before anything is changed when
        // undo is not allowed.
        super.undo();
        TwsChartAnnotation.ArrowEnd.P1.assign(annotation, previousP1);
        TwsChartAnnotation.ArrowEnd.P2.assign(annotation, previousP2);
        AnnotationMarkerHandler.hostOf(handler).fireChanged();
    }

    @Override
    public void redo() {
        // The super call enforces the redo rules before the arrow is reassigned.
        super.redo();
        execute();
    }
}
