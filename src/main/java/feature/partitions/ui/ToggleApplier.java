/*
 * Re-reads a toggle from the page and updates the view with false when its value changed.
 */
package feature.partitions.ui;

import trader.configuration.data.ToggleListener;

class ToggleApplier implements ToggleListener {
	final PartitionOrdersPage owner;

	ToggleApplier(PartitionOrdersPage owner) {
		this.owner = owner;
	}

	@Override
	public void applyToggle() {
		int[] n = PartitionTableModel.getFlags();
		boolean b = this.owner.readToggle();
		// With getFlags non-null, an unchanged toggle returns early. Otherwise the new value is
		// stored before the view update.
		if(n != null) {
			if(b == PartitionOrdersPage.getToggle(this.owner)) {
				return;
			}

			PartitionOrdersPage.setToggle(this.owner, b);
		}

		this.owner.updateView(false);
	}
}
