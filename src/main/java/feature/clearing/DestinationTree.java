package feature.clearing;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

/**
 * Closes the clearing dialog when another window becomes active, except the window that holds
 * the combo the dialog was opened from.
 */
class DestinationTree implements PropertyChangeListener {
	final ClearingDialog dialog;
	final ClearingComboBox combo;

	DestinationTree(ClearingDialog dialog, ClearingComboBox combo) {
		this.dialog = dialog;
		this.combo = combo;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		Object active = event.getNewValue();
		if (active == null || active == dialog || !dialog.isDisplayable()) {
			return;
		}
		Window comboWindow = SwingUtilities.getWindowAncestor(combo);
		if (active != comboWindow) {
			dialog.close();
		}
	}
}
