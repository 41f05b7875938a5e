/*
 * On refresh, asks the DropdownAllocationPanel's allocation model to refill that panel's profile
 * combo.
 */
package advisor.ui;

import trader.cm.RefreshHandler;

class ProfilesRefreshCallback implements RefreshHandler {
	final DropdownAllocationPanel owner;

	ProfilesRefreshCallback(DropdownAllocationPanel paramAllocationDropdownPanel) {
		this.owner = paramAllocationDropdownPanel;
	}

	@Override
	public void onRefresh() {
		DropdownAllocationPanel.getAllocationModel(this.owner).fillProfileCombo(
				DropdownAllocationPanel.getCombo(owner));
	}
}
