/*
 * Confirm handler for one execution-table column: on OK it records the column's feature use, flips
 * its enabled flag and reports the toggle to the owning panel; cancel does nothing.
 */
package talrenex;

import feature.selector.menu.ConfirmListener;

class ColumnToggleAction implements ConfirmListener {
	final ColumnInfo column;
	final int index;
	final ExecPanel owner;
	
	ColumnToggleAction(ExecPanel window, ColumnInfo info, int ix) {
		owner = window;
		column = info;
		index = ix;
	}

	@Override public void onCancel() { }

	@Override public void onOK() {
		jclient.ClientContext.getInstance().getFeatureUsage().record(column.featureTag(), true);
		column.setEnabled(!column.isEnabled());
		ExecPanel.columnToggled(owner, this, index, index);
	}
	
}
