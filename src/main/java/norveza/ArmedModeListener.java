/*
 * Asks for confirmation only when the armed check box on the owning panel has just been ticked,
 * and unticks it again if the user declines.
 */
package norveza;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ji18n.Language;

import jutils.StringUtils;

/**
 * Listens a click event on the armed check box.
 */
class ArmedModeListener implements ActionListener {
	final ClickTraderPanel owner;

	ArmedModeListener(final ClickTraderPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		boolean confirm = ClickTraderPanel.getArmedCheckBox(owner).isSelected();
		if (!confirm) {
			return;
		}
		// Reached only when the box is now selected; unticking it needs no confirmation.
		confirm = StringUtils.confirm(owner, Language.get("Book_trader_armed_mode_warning"));
		if (!confirm) {
			ClickTraderPanel.getArmedCheckBox(owner).setSelected(false);
		}
	}
}
