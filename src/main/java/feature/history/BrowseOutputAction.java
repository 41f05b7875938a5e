package feature.history;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;

/**
 * Browse button of the output panel: lets the user pick the output file.
 */
class BrowseOutputAction extends ActionBase {
	final OutputPanel panel;

	BrowseOutputAction(OutputPanel panel, String name) {
		super(name);
		this.panel = panel;
	}

	@Override
	protected void perform(ActionEvent e) {
		OutputPanel.findFile(this.panel);
	}
}
