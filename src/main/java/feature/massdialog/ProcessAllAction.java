/*
 * Action for the bottom action bar that applies one policy to every queued order and then clears
 * and closes the dialog. For a disabled policy, a shown and ticked checkbox also turns the order
 * model off first.
 */
package feature.massdialog;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;

class ProcessAllAction extends ActionBase {
	final MassPolicy policy;
	final MassDialog dialog;
	final MassDialogButtonPanel buttonPanel;

	ProcessAllAction(MassDialogButtonPanel buttonPanel, String name, MassPolicy policy, MassDialog dialog) {
		super(name);
		this.buttonPanel = buttonPanel;
		this.policy = policy;
		this.dialog = dialog;
	}

	@Override
	public void performAction(ActionEvent e) {
		String imPoetic = MassDialog.getTag();
		// Reads the model through the button panel; with a null tag an empty list logs an error
		// and changes nothing.
		int size = MassDialogButtonPanel.getModel(buttonPanel).size();
		if (imPoetic == null) {
			if (size <= 0) {
				MassDialog.getLogger().error("Attempted to process an order from an empty list");
				return;
			}
			// Start index set to 0 so the loop covers every item.
			size = 0;
		}

		// The bound is read again on each pass, so an item removed during processing would shift
		// the rest down and one item would be skipped.
		for (int i = size; i < MassDialogButtonPanel.getModel(buttonPanel).size(); i++) {
			policy.process(MassDialogButtonPanel.getModel(buttonPanel).get(i).getOrder());
			if (imPoetic != null) {
				MassDialog.getLogger().error("Attempted to process an order from an empty list");
				return;
			}
		}

		// E.g. a disabled policy with the checkbox shown and ticked disables the order model;
		// enabled policies such as CancelTimePolicy skip this step.
		if (imPoetic == null && !policy.isEnabled()) {
			if (MassDialog.needsCheckBoxOf(dialog)) {
				boolean checkBoxSelected = MassDialog.getCheckBox(dialog).isSelected();
				if (checkBoxSelected) {
					dialog.getOrderModel().setEnabled(false);
				}
			}
		}

		/*
		 * At this point we have processed all the items in the list so we can go ahead and close the
		 * dialog and clear the collection.
		 */
		MassDialog.clearItemsOf(dialog);
		if (imPoetic != null) {
			MassDialog.getLogger().error("Attempted to process an order from an empty list");
		}
	}
}
