/*
 * Action that, when performed, passes its owning dialog to the static ConfigureButtonDialog.apply.
 */
package trader.configuration.data.button;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

class HButtonActionA extends ActionBase {
	final ConfigureButtonDialog owner;
	
	HButtonActionA(ConfigureButtonDialog owner, Tag tag) {
		super(tag);
		this.owner = owner;
	}

	@Override
	public void perform (ActionEvent e) {
		ConfigureButtonDialog.apply(this.owner);
	}
}
