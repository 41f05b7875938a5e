package com.ib.chart.charting;

import javax.swing.undo.UndoableEdit;

/**
 * A change of the chart that is recorded for undo and applied by executing it.
 */
public interface UndoableCommand extends UndoableEdit {

    /** Applies the change. */
    void execute();
}
