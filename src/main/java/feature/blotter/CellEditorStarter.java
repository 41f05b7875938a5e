/*
 * Runnable that selects one row of an away location table, starts editing one of its cells, and
 * gives the focus to that editor's component before repainting the cell.
 */
package feature.blotter;

import java.awt.Rectangle;

import javax.swing.DefaultCellEditor;
import javax.swing.table.TableCellEditor;

/**
 * Starts editing a table cell and moves the focus to the editor's component.
 */
class CellEditorStarter implements Runnable {
    final int row, column;
    final AwayLocationTable table;

    CellEditorStarter(final AwayLocationTable table, final int row, final int column) {
        this.table = table;
        this.row = row;
        this.column = column;
    }

    @Override
    public void run() {
        final boolean live = BlotterManager.isLiveMode();
        // A row of -1 always stops the call; a column of -1 stops it only in live mode.
        if (row == -1 || (live && column == -1)) {
            return;
        }

        // The cell rectangle is taken before editing starts and is later used to repaint just that
        // cell.
        final Rectangle  repaintRegion = table.getCellRect(row, column, false);
        table.getSelectionModel().setSelectionInterval(row, row);

        // In live mode nothing more happens when editCellAt refuses to edit the cell.
        if (!live || table.editCellAt(row, column)) {

            final TableCellEditor editor = table.getCellEditor();
            // Only a DefaultCellEditor exposes a component to focus; with any other editor the
            // focus and repaint are skipped.
            if (editor instanceof DefaultCellEditor) {
                // Put the focus on the editor's component.
                ((DefaultCellEditor) editor).getComponent().requestFocus();
                table.repaint(repaintRegion);
            }
        }
    }
}
