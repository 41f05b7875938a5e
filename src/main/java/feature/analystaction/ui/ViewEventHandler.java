/*
 * Applies model events to an OptionExerciseDataColumn. SELECT selects the model's chosen contract,
 * REFRESH_ROW updates the changed row, REFRESH_ALL refreshes the table and repaints, and FOCUS
 * focuses the column. The event source is cast to AnalystActionModel, so these events must come
 * from one.
 */
package feature.analystaction.ui;

import feature.analystaction.data.AnalystActionModel;
import feature.analystaction.data.AnalystEvent;
import veldaren.wintab.grid.WintabViewMode;

class ViewEventHandler implements AnalystEventListener {
    final OptionExerciseDataColumn column;

    ViewEventHandler(OptionExerciseDataColumn c) {
        this.column = c;
    }

    @Override
    public void onEvent(final AnalystEvent e) {
        String[] strings = AnalystFilter.getStrings();
        // With strings set, every event runs the full sequence of row update, table refresh,
        // repaint and focus, whatever its type.
        if (strings != null) {
            column.updateRow(((AnalystActionModel) e.getSource()).getChangedRow());
            OptionExerciseDataColumn.getTable(column).refresh();
            column.repaint();
            column.focus();
            return;
        }
        switch (e.getType()) {

            case SELECT:
                OptionExerciseDataColumn.selectContract(column, ((AnalystActionModel) e.getSource()).getSelectedContract());
                break;

            case REFRESH_ROW:
                // The changed row is applied only in FULL view mode; in other modes the event has
                // no effect.
                if (OptionExerciseDataColumn.getViewMode(column) == WintabViewMode.FULL) {
                    column.updateRow(((AnalystActionModel) e.getSource()).getChangedRow());
                }
                break;

            case REFRESH_ALL:
                OptionExerciseDataColumn.getTable(column).refresh();
                column.repaint();
                break;

            case FOCUS:
                column.focus();
                break;
            default:
                break;
        }
    }
}
