/*
 * Action listener for a ShowHelpMenuItem that opens help keyed by the owner column's display name;
 * nothing happens without a display name, or, when Settings.getFlags() is non-null, without a
 * column.
 */
package jclient.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jhelp.HelpRegistry;

class GatewayFrame implements ActionListener {

	final ShowHelpMenuItem owner;

	GatewayFrame(final ShowHelpMenuItem showHelpMenuItem) {
		this.owner = showHelpMenuItem;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		boolean cflag = Settings.getFlags() != null;
		if(cflag) cflag = (ShowHelpMenuItem.columnOf(this.owner) == null);
		if(cflag) return;
		if(ShowHelpMenuItem.columnOf(this.owner).getDisplayName() != null) {
			HelpRegistry.getInstance().showHelp(ShowHelpMenuItem.columnOf(this.owner).getDisplayName());
		}
	}
}
