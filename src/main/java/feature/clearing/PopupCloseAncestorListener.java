package feature.clearing;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Closes the combo's clearing popup when the combo moves or leaves its window, so the popup is
 * never left floating away from the field.
 */
class PopupCloseAncestorListener implements AncestorListener {
	final ClearingComboBox combo;

	PopupCloseAncestorListener(ClearingComboBox combo) {
		this.combo = combo;
	}

	@Override
	public void ancestorAdded(AncestorEvent event) {
		// Showing the combo leaves the popup closed until the user opens it.
	}

	@Override
	public void ancestorRemoved(AncestorEvent event) {
		combo.hidePopup();
	}

	@Override
	public void ancestorMoved(AncestorEvent event) {
		if (combo.isPopupVisible()) {
			combo.hidePopup();
		}
	}
}
