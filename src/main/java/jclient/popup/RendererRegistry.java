/*
 * Action listener that toggles a ColumnOptionMenuItem setting when the item has a column and
 * Settings.getFlags() is non-null; without a column it reports an unexpected context.
 */
package jclient.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jutils.StringUtils;

@SuppressWarnings("nls")
class RendererRegistry implements ActionListener {

	final ColumnOptionMenuItem owner;

	RendererRegistry(final ColumnOptionMenuItem columnOptionMenuItem) {
		this.owner = columnOptionMenuItem;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final boolean cflag = Settings.getFlags() != null;
		if(ColumnOptionMenuItem.columnOf(this.owner) != null) {
			final boolean selected = ColumnOptionMenuItem.readSettingOf();
			// Without flags, the value read is written back unchanged and the error is still
			// reported.
			ColumnOptionMenuItem.writeSettingOf(cflag ? !selected : selected);
			if(cflag) return;
		}
		StringUtils.reportError("unexpected context");
	}
}
