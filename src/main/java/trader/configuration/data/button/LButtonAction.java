/*
 * Tag-labelled action that, when performed, passes its owner to the static
 * eventDescriptionFieldKey.fire.
 */
package trader.configuration.data.button;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

class LButtonAction extends ActionBase {
	final eventDescriptionFieldKey owner;
	LButtonAction(eventDescriptionFieldKey owner, Tag tag) {
		super(tag);
		this.owner = owner;
	}

	@Override
	public void perform (ActionEvent e) {
		eventDescriptionFieldKey.fire(this.owner);
	}
}
