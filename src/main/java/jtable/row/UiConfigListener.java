package jtable.row;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tells the table that the user interface configuration changed.
 */
class UiConfigListener implements ChangeListener {
	private final BaseRowTable table;

	UiConfigListener(BaseRowTable table) {
		this.table = table;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		table.onUiConfigChanged();
	}
}
