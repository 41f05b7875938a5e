/*
 * Named action tied to a TabToolBar whose handler does nothing when triggered.
 */
package trader.tab;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;

class NoOpAction extends ActionBase {
	final TabToolBar owner;

	NoOpAction(TabToolBar editor, String s) {
		super(s);
		owner = editor;
	}

	@Override
	public void onAction(ActionEvent event) {
	}
}
