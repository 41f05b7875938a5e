package trader.order.message;

import java.awt.event.ActionEvent;

import trader.action.WindowAction;
import trader.common.Icons;

/**
 * The header of a conflict panel, shown with its text and icon. Performing it confirms every
 * message of the panel's stack that can be confirmed; blocked ones stay.
 */
class HeaderLabel extends WindowAction {
	private static final long serialVersionUID = 1L;

	final ConflictPanel panel;

	HeaderLabel(ConflictPanel panel, String text, Icons icon) {
		super(text, icon);
		this.panel = panel;
	}

	@Override
	public void perform(ActionEvent e) {
		ConflictPanel.getStack(panel).onAllConfirmed();
	}

	@Override
	public boolean isEnabled() {
		// the panel's stack is set after its fields, this action among them
		ConflictStack stack = panel == null ? null : ConflictPanel.getStack(panel);
		return stack != null && !stack.hasNoMessages();
	}
}
