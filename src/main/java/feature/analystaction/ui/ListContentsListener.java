/*
 * List data listener that refreshes the column's layout when list contents change; additions and
 * removals are ignored.
 */
package feature.analystaction.ui;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import veldaren.wintab.grid.WintabViewMode;

class ListContentsListener implements ListDataListener {

    final OptionExerciseDataColumn column;

    ListContentsListener(OptionExerciseDataColumn c) {
        this.column = c;
    }

    @Override
    public void intervalRemoved(ListDataEvent e) {
    }

    @Override
    public void intervalAdded(ListDataEvent e) {
    }

    @Override
    public void contentsChanged(ListDataEvent e) {
        String[] strings = AnalystFilter.getStrings();
        // With strings unset, the refresh runs only in FULL view mode; with strings set, it runs
        // in every mode.
        if (strings == null) {
            if (OptionExerciseDataColumn.getViewMode(column) != WintabViewMode.FULL) {
                return;
            }
        }
        OptionExerciseDataColumn.refreshLayout(column);
    }
}
