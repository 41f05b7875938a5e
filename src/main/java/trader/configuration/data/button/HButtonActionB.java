/*
 * Action that, when performed, passes its owning dialog to the static
 * ConfigureButtonDialog.cancel.
 */
package trader.configuration.data.button;

import java.awt.event.ActionEvent;

import trader.action.ActionBase;
import trader.common.tag.Tag;

class HButtonActionB extends ActionBase {
	final ConfigureButtonDialog owner;
	
	HButtonActionB(ConfigureButtonDialog owner, Tag tag) {
		super(tag);
		this.owner = owner;
	}

	@Override
	public void perform (ActionEvent e) {
		ConfigureButtonDialog.cancel(this.owner);
	}
}
