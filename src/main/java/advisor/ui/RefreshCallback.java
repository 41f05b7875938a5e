/*
 * On refresh, asks the PercentAllocationPanel's allocation model to refill that panel's group
 * combo.
 */
package advisor.ui;

import trader.cm.RefreshHandler;

class RefreshCallback implements RefreshHandler {
	final PercentAllocationPanel owner;

	RefreshCallback(PercentAllocationPanel paramAllocationDropdownPanel) {
		this.owner = paramAllocationDropdownPanel;
	}

	@Override
	public void onRefresh() {
		PercentAllocationPanel.getAllocationModel(this.owner).fillGroupCombo(
				PercentAllocationPanel.getGroupCombo(owner));
	}
}
