/*
 * Menu action that opens the owning SlbPanel's column layout dialog through the panel's static
 * customize hook.
 */
package feature.slb;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;

class CustomizeAction extends ActionBase {
	
	final SlbPanel owner;

	CustomizeAction( SlbPanel _owner, final String title) {
		super( title);
		owner = _owner;
	}
	
@Override
public void perform(ActionEvent ev) {
		SlbPanel.customize( owner);
	}
}
