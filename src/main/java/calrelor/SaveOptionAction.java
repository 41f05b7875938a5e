/*
 * Copies the save-option check box state of the owning GatewayWindow into the shared settings,
 * then notifies the window's options listener.
 */
package calrelor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveOptionAction implements ActionListener {

	final GatewayWindow owner;

	SaveOptionAction(GatewayWindow frame) {
		owner = frame;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		GatewayWindow.settings().setSaveOption(GatewayWindow.saveOptionCheckBox(owner).isSelected());
		GatewayWindow.optionsListener(owner).saveOptionChanged();

	}
}
