/*
 * Opens the clearing combo box's popup as the user types, moves the popup's selection with the up
 * and down keys, and refreshes the selection when focus leaves for anything but the table.
 * lastText holds the text the popup was last opened for, so repeated change events with the same
 * text do not reopen it; the combo box can set it through rememberText. updateSuggestions,
 * keyPressed and focusLost each behave differently once ClearingStatus.getFlags() returns
 * non-null.
 */
package feature.clearing;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import veldaren.TextChangeHandler;

import jutils.StringUtils;

final class PopupFilter extends TextChangeHandler implements KeyListener, FocusListener {

	private final ClearingComboBox clearingComboBox;
	/**
	 * A plain flag for the combo box to set and read; nothing in this class consults it.
	 */
	private boolean ignoreEvents;
	private String lastText;

	public void setIgnoreEvents(boolean ignoreEvents) {
		this.ignoreEvents = ignoreEvents;
	}

	public boolean isIgnoreEvents() {
		return ignoreEvents;
	}

	PopupFilter(ClearingComboBox clearingComboBox) {
		this.clearingComboBox = clearingComboBox;
	}

	@Override
	public void updateSuggestions() {
		StringUtils[] flags = ClearingStatus.getFlags();
		// With flags null, text changes count only while the text field has focus, so text set
		// while focus is elsewhere does not open the list.
		if (flags == null && !clearingComboBox.getTextField().hasFocus())
			return;
		String typedText = clearingComboBox.getTextField().getText();
		boolean hasText = StringUtils.isNotEmpty(typedText);
		if (flags == null) {
			// Typing AB opens the popup and stores AB; a later change event still reading AB is
			// ignored, as are empty text and an already open popup. With flags non-null, only
			// empty text gets through.
			if (!hasText || clearingComboBox.isPopupVisible() || StringUtils.areEqual(typedText, lastText))
				return;
		} else if (hasText) {
			return;
		}
		lastText = typedText;
		clearingComboBox.showPopup();
		// Focus is handed back to the text field after the popup shows, so typing continues there.
		clearingComboBox.getTextField().requestFocus();
	}

	public void rememberText() {
		lastText = clearingComboBox.getTextField().getText();
	}

	@Override
	public void keyPressed(KeyEvent e) {
		StringUtils[] flags = ClearingStatus.getFlags();
		boolean popupVisible = clearingComboBox.isPopupVisible();
		// Keys are handled only while the popup is open and flags are null.
		if (flags != null || !popupVisible) {
			return;
		}
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE || e.getKeyCode() == KeyEvent.VK_ENTER) {
			clearingComboBox.hidePopup();
		} else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
			ClearingItem nextData = clearingComboBox.getListModel().getNextItem();
			if (nextData != null) {
				// List-model events stay suppressed while the next item is submitted and scrolled
				// into view, then are switched back on.
				clearingComboBox.getListModel().setIgnoreEvents(true);
				ClearingDefaults.submitAllocation(clearingComboBox.getClearingHandler(), nextData);
				clearingComboBox.getListComponent().scrollToCell(clearingComboBox.getListComponent().getSelectedRow(), 0);
				clearingComboBox.getListModel().setIgnoreEvents(false);
			}
		} else if (e.getKeyCode() == KeyEvent.VK_UP) {
			ClearingItem previousData = clearingComboBox.getListModel().getPreviousItem();
			// A null previous item leaves the selection unchanged.
			if (previousData == null)
				return;
			clearingComboBox.getListModel().setIgnoreEvents(true);
			ClearingDefaults.submitAllocation(clearingComboBox.getClearingHandler(), previousData);
			clearingComboBox.getListComponent().scrollToCell(clearingComboBox.getListComponent().getSelectedRow(), 0);
			clearingComboBox.getListModel().setIgnoreEvents(false);
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {}

	@Override
	public void keyTyped(KeyEvent e) {}

	@Override
	public void focusGained(FocusEvent e) {}

	@Override
	public void focusLost(FocusEvent e) {
		StringUtils[] flags = ClearingStatus.getFlags();
		// Moving focus into the popup's table is part of picking, so only other destinations
		// trigger a refresh.
		boolean movingToTheTable = e.getOppositeComponent() instanceof ClearingSelectionTable;

		if (flags == null && !movingToTheTable)
			clearingComboBox.refreshSelection();
	}
}
