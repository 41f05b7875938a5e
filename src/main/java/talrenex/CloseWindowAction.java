/*
 * Action that, when performed, reaches the client's execution factory and asks it to close its
 * window.
 */
package talrenex;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

class CloseWindowAction extends ActionBase {
	final ExecStatusBar owner;

	CloseWindowAction(ExecStatusBar statusBar, Tag localizerTag) {
		super(localizerTag);
		this.owner = statusBar;
	}

	@Override
	public void perform(ActionEvent ev) {
		getClient().getFactory().getExecution().closeWindow();
	}
}
