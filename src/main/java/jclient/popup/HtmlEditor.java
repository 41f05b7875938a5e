/*
 * Action listener that copies its PercentageTotalMenuItem's selected state into the application's
 * display config as the percent-of-total setting.
 */
package jclient.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HtmlEditor implements ActionListener {

	final PercentageTotalMenuItem owner;

	HtmlEditor(final PercentageTotalMenuItem total) {
		this.owner = total;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		PercentageTotalMenuItem.getAppStatic().getConfig().getDisplayConfig().setPercentOfTotal(this.owner.isSelected());
	}
}
