/*
 * Reacts to a choice in the group combo box. It ends any edit in progress, records the chosen name
 * on the view, and may schedule a refresh and disable allocations.
 */
package feature.advisorsetup.groups;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class GroupComboListener implements ActionListener {

	final AccountsView model;

	GroupComboListener(AccountsView w) {
		this.model = w;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		model.stopEditing();
		boolean testMode = AbstractGroupProfileDialog.isTestMode();
		JComboBox source = (JComboBox) evt.getSource();
		String val = (String) source.getSelectedItem();
		// Outside test mode, changed is true only when the name differs from the stored one. An
		// unchanged choice returns before allocations are disabled, and a refresh is scheduled
		// only for a real change.
		boolean boo = val.equals(AccountsView.getSelectedGroupName(model));
		if (!testMode)
			boo = !boo;
		final boolean changed = boo;
		AccountsView.setSelectedGroupName(model, val);
		if (!testMode) {
			if (!changed)
				// nothing changed, so nothing to do
				return;
			AccountsView.refreshLater(model);
		}
		model.setAllocationsEnabled(false);
	}
}
