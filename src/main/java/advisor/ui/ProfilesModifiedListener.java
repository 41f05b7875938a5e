/*
 * Forwards every action event to onProfilesModify of the ModifyListener that
 * DropdownAllocationPanel.getCallback returns for its owner.
 */
package advisor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProfilesModifiedListener implements ActionListener {
	final DropdownAllocationPanel owner;

	ProfilesModifiedListener(DropdownAllocationPanel paramAllocationDropdownPanel) {
		this.owner = paramAllocationDropdownPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DropdownAllocationPanel.getCallback(owner).onProfilesModify();
	}
}
