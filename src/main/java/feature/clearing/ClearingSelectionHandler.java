/*
 * Adapts an account button bar to a ClearingCellRenderer2. Selections are forwarded to the
 * renderer's installFilter inside ThrowableUtils.runSafely, and the extra filter is the combo box
 * of the renderer's model.
 */
package feature.clearing;

import jalrotor.AccountButtonBar;
import pelbetec.selection.SelectionContext;

import jutils.StringUtils;

import twslaunch.jutils.ThrowableUtils;

class ClearingSelectionHandler extends AccountButtonBar {

	final ClearingCellRenderer2 owner;

	ClearingSelectionHandler(ClearingCellRenderer2 owner) {
		this.owner = owner;
	}

	@Override
	protected void onSelection(SelectionContext selectionContext) {
		ThrowableUtils.runSafely(() -> forwardSelection(selectionContext));
	}

	@Override
	protected ClearingComboBox getExtraFilter() {
		StringUtils[] flags = ClearingStatus.getFlags();
		ClearingModel model = ClearingCellRenderer2.modelOf(owner);
		// With flags null, a missing model yields null; with flags non-null, the model is used
		// exactly as read.
		if (flags == null) {
			if (model == null)
				return null;
			model = ClearingCellRenderer2.modelOf(owner);
		}
		return model.getComboBox();
	}

	private void forwardSelection(SelectionContext selectionContext) {
		owner.installFilter(selectionContext);
	}
}
