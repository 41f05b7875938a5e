/*
 * Popup-menu listener that opens the owning PopupMenuOverlay's window once its menu shows, and
 * resets the menu's preferred size when the menu hides or is cancelled.
 */
package jclient.popup;

import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class ComboOrder implements PopupMenuListener {

	final PopupMenuOverlay owner;

	ComboOrder(final PopupMenuOverlay popupMenuOverlay) {
		this.owner = popupMenuOverlay;
	}

	@Override
	public void popupMenuWillBecomeVisible(final PopupMenuEvent e) {
		// Queued because the menu is not yet on screen at this point, and the overlay only
		// repositions a menu that is showing.
		SwingUtilities.invokeLater(new EntryFilter(this));
	}

	@Override
	public void popupMenuWillBecomeInvisible(final PopupMenuEvent e) {
		PopupMenuOverlay.resetPreferredSizeOf(this.owner);
	}

	@Override
	public void popupMenuCanceled(final PopupMenuEvent e) {
		PopupMenuOverlay.resetPreferredSizeOf(this.owner);
	}
}
