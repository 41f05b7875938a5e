package feature.partitions.ui;

import jcolumn.Layout;

import jtable.layout.LayoutCallback;

class ColumnWidthApplier implements LayoutCallback {
	final PartitionOrdersPage owner;

	ColumnWidthApplier(PartitionOrdersPage owner) {
		this.owner = owner;
	}

	@Override
	public void layoutColumns(final Layout layout) {
		int[] n = PartitionTableModel.getFlags();
		boolean b = this.owner.hasSavedLayout();
		// Fixed column widths apply only when the owner reports no saved layout; otherwise columns
		// stay as they are.
		if(n != null && !b) {
			layout.getLeftColumn().setWidth(431);
			layout.getRightColumn().setWidth(1000);
		}
	}
}
