/*
 * Action built from a tag and an icon context key that, when performed, passes its owning panel to
 * ButtonConfigPanel.createNewButton.
 */
package trader.configuration.data.button;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.ContextKey;
import trader.common.tag.Tag;

class JButtonAction extends ActionBase {
	final ButtonConfigPanel owner;
	
	JButtonAction(ButtonConfigPanel owner, Tag name, ContextKey addIcon) {
		super(name, addIcon);
		this.owner = owner;
	}

	@Override
	public void perform (ActionEvent e) {
		ButtonConfigPanel.createNewButton(this.owner);
	}
}
