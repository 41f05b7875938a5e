/*
 * Forwards every action event to onGroupsModify of the ModifyListener that
 * PercentAllocationPanel.getCallback returns for its owner.
 */
package advisor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupsModifiedListener implements ActionListener {
	final PercentAllocationPanel owner;

	GroupsModifiedListener(PercentAllocationPanel paramAllocationDropdownPanel) {
		this.owner = paramAllocationDropdownPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		PercentAllocationPanel.getCallback(owner).onGroupsModify();
	}
}
