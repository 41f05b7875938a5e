/*
 * Action listener that toggles an AltColumnOptionMenuItem setting; when Settings.getFlags() is
 * non-null and the item has a column, each click inverts it, otherwise an unexpected context is
 * reported.
 */
package jclient.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jutils.StringUtils;

@SuppressWarnings("nls")
class ToggleFlagActionListener implements ActionListener {

	final AltColumnOptionMenuItem owner;

	ToggleFlagActionListener(final AltColumnOptionMenuItem altColumnOptionMenuItem) {
		this.owner = altColumnOptionMenuItem;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final boolean cflag = Settings.getFlags() != null;
		if(cflag) {
			if(AltColumnOptionMenuItem.columnOf(this.owner) == null) {
				StringUtils.reportError("unexpected context");
				return;
			}
		}
		boolean selected = AltColumnOptionMenuItem.readSettingOf(this.owner);
		// Without flags, the value read is written back unchanged before the error is reported.
		AltColumnOptionMenuItem.writeSettingOf(this.owner, cflag ? !selected : selected);
		if(cflag) return;
		StringUtils.reportError("unexpected context");
	}
}
