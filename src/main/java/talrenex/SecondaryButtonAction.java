package talrenex;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/** The second button of an executions window: closes it without taking trades. */
class SecondaryButtonAction extends ActionBase {
	private static final long serialVersionUID = 1L;

	final ExecutionWindow window;

	SecondaryButtonAction(ExecutionWindow window, Tag tag) {
		super(tag);
		this.window = window;
	}

	@Override
	protected void perform(ActionEvent e) {
		window.finish();
		window.dispose();
	}
}
