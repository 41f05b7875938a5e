package trader.order;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * Cancel of the order message dialog: the order is not confirmed and the dialog closes without
 * applying the check boxes.
 */
final class StaticDynamicToggle extends ActionBase {
	final OrderMessageDialog dialog;

	StaticDynamicToggle(OrderMessageDialog dialog, Tag tag) {
		super(tag);
		this.dialog = dialog;
	}

	@Override
	public void perform(ActionEvent e) {
		OrderMessageDialog.setConfirmed(dialog, false);
		dialog.dispose();
	}
}
