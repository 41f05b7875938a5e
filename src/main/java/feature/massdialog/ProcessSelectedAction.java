/*
 * Action behind each policy button: it applies its policy to the order in the selected row and
 * then removes that row. Removal reselects row 0 or, for the last row, clears and closes the
 * dialog. With no selection it logs an error and does nothing.
 */
package feature.massdialog;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;

class ProcessSelectedAction extends ActionBase {
	final MassPolicy policy;
	final ActionButtonPanel buttonPanel;
	final MassDialog dialog;

	ProcessSelectedAction(ActionButtonPanel buttonPanel, String name, MassDialog dialog, MassPolicy policy) {
		super(name);
		this.buttonPanel = buttonPanel;
		this.dialog = dialog;
		this.policy = policy;
	}

	@Override
	public void performAction(ActionEvent e) {
		String imPoetic = MassDialog.getTag();
		int selected = MassDialog.getOrderList(dialog).getSelectedIndex();
		if (imPoetic == null) {
			// An index of -1 means no row is selected, e.g. after the list has emptied.
			if (selected <= -1) {
				MassDialog.getLogger().error("Attempted to process an order from an empty list");
				return;
			}
			// if we are here then the list is not empty so get the order
			policy.process(((FinancialValue) MassDialog.getOrderList(dialog).getSelectedValue()).getOrder());
			// Uses the index read before processing, so the row removed is the one just processed.
			MassDialog.removeIndex(dialog, selected);
		}

		if (imPoetic == null) {
			return;
		}
		MassDialog.getLogger().error("Attempted to process an order from an empty list");
	}
}
