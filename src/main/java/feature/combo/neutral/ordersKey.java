package feature.combo.neutral;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens to the leg table's strike editor: a new strike changes the new legs, so the table shows
 * its rows again.
 */
class ordersKey implements ActionListener
{
	final ComboLegTableModel owner;

	ordersKey(ComboLegTableModel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.fireTableDataChanged();
	}
}
