/*
 * Shifts a visible popup dialog by the distance its owner window moves from the remembered owner
 * location, and closes the popup when the owner is hidden.
 */
package veldaren.table;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JDialog;

/**
 * Moves an open popup along with the window that owns it, and closes it when the owner is
 * hidden.
 */
class MoveForwarder extends ComponentAdapter {

	private final ValueEditorPopup<?> popup;
	private Point lastOwnerLocation;

	MoveForwarder(ValueEditorPopup<?> popup) {
		this.popup = popup;
	}

	@Override
	public void componentMoved(ComponentEvent e) {
		Component owner = e.getComponent();
		Point now = owner.getLocation();
		Point last = lastOwnerLocation;
		// The location is stored before the checks, so the next move is measured from here even
		// while no dialog is showing.
		lastOwnerLocation = now;
		JDialog dialog = ValueEditorPopup.getDialogOf(popup);
		if (last == null || dialog == null || !dialog.isVisible()) {
			return;
		}
		Point at = dialog.getLocation();
		// For example, an owner moving from (100,50) to (130,40) moves a dialog at (200,300) to
		// (230,290).
		dialog.setLocation(at.x + now.x - last.x, at.y + now.y - last.y);
	}

	@Override
	public void componentShown(ComponentEvent e) {
		lastOwnerLocation = e.getComponent().getLocation();
	}

	@Override
	public void componentHidden(ComponentEvent e) {
		lastOwnerLocation = null;
		ValueEditorPopup.closeFor(popup);
	}
}
