/*
 * Action listener that stores the owning DisplayTypeMenuItem's display type in that item's
 * settings when clicked.
 */
package jclient.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionActionListener implements ActionListener {

	final DisplayTypeMenuItem owner;

	SelectionActionListener(final DisplayTypeMenuItem displayTypeMenuItem) {
		this.owner = displayTypeMenuItem;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		boolean cflag = Settings.getFlags() != null;
		// With flags present, the update is skipped only when both the column and the info are
		// null; either one lets it proceed.
		if(cflag) {
			cflag = (DisplayTypeMenuItem.getColumn(this.owner) == null);
			if(cflag) {
				cflag = (DisplayTypeMenuItem.getInfo(this.owner) == null);
				if(cflag) return;
			}
		}
		DisplayTypeMenuItem.getSettings(this.owner).setDisplayType(DisplayTypeMenuItem.getDisplayType(this.owner));
	}

}
