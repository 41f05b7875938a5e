package talrenex;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/** The main button of an executions window: takes the trades of the marked rows and closes the window. */
class PrimaryButtonAction extends ActionBase {
	private static final long serialVersionUID = 1L;

	final ExecutionWindow window;

	PrimaryButtonAction(ExecutionWindow window, Tag tag) {
		super(tag);
		this.window = window;
	}

	@Override
	protected void perform(ActionEvent e) {
		ExecutionWindow.selectRecentTradeRows(window);
	}
}
