package jtable.row;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Passes changes of the shared settings on to the table.
 */
class UiPropertyListener implements PropertyChangeListener {
	private final BaseRowTable table;

	UiPropertyListener(BaseRowTable table) {
		this.table = table;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		BaseRowTable.dispatchPropertyChange(table, event);
	}
}
