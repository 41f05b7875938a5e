package feature.combo.neutral;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens to the leg table's expiry editor: a new expiry changes the new legs, so the table shows
 * its rows again and a strike is proposed when none is chosen yet.
 */
class exerciseAssignmentExecutionsKey implements ActionListener
{
	final ComboLegTableModel owner;

	exerciseAssignmentExecutionsKey(ComboLegTableModel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.syncStrike();
		owner.fireTableDataChanged();
	}
}
