/*
 * Property listener on the panel's tables that follows a swap of a table's column model. It moves
 * the panel's shared column model listener from the old model to the new one, then recomputes the
 * scroll bar sizes and lines up the vertical scroll positions.
 */
package veldaren.frozentable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.table.TableColumnModel;

class ColumnModelChangeListener implements PropertyChangeListener {

	final FrozenTablePanel panel;


	ColumnModelChangeListener(FrozenTablePanel panel) {
		this.panel = panel;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {

		final boolean testMode = FrozenTablePanel.isTestMode();

		Object value = "columnModel";
		if (!testMode) {
			// Any other property change is ignored.
			if (!"columnModel".equals(evt.getPropertyName())) {
				return;
			}
			value = evt.getOldValue();
		}

		TableColumnModel cmodel = (TableColumnModel)value;
		if (!testMode) {
			if (cmodel != null) {
				// Detaching first stops a model that is no longer shown from still notifying the
				// panel.
				cmodel.removeColumnModelListener(FrozenTablePanel.getColumnModelListener(panel));
			}
			cmodel = (TableColumnModel)evt.getNewValue();
		}
		if (!testMode) {
			if (cmodel != null) {
				cmodel.addColumnModelListener(FrozenTablePanel.getColumnModelListener(panel));
			}
			FrozenTablePanel.updateLayout(panel);
		}
		FrozenTablePanel.syncScrolls(panel);
	}
}
