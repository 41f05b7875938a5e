/*
 * Row sorter listener that, whenever the sort order changes, converts the sorter's current sort
 * keys with SettingsAwareFileChooser.toSortKey and stores the result as the chooser settings' sort
 * key.
 */
package veldaren.filechooser;

import javax.swing.RowSorter;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;

class SortOrderListener implements RowSorterListener {

    final RowSorter sorter;
	final SettingsAwareFileChooser chooser;

    SortOrderListener(final SettingsAwareFileChooser chooser, final RowSorter sorter) {
        this.chooser = chooser;
        this.sorter = sorter;
    }

	@Override
    public void sorterChanged(final RowSorterEvent e) {
        // SORTED events are ignored; only order changes are recorded.
        if (e.getType() != RowSorterEvent.Type.SORT_ORDER_CHANGED) {
            return;
        }
        SettingsAwareFileChooser.settingsOf(chooser).setSortKey(SettingsAwareFileChooser.toSortKey(sorter.getSortKeys()));
    }
}
