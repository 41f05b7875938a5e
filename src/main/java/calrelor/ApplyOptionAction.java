/*
 * Copies the apply-option check box state of the owning GatewayWindow into the shared settings,
 * then notifies the window's options listener.
 */
package calrelor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyOptionAction implements ActionListener {

	final GatewayWindow owner;

	ApplyOptionAction(GatewayWindow frame) {
		owner = frame;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		GatewayWindow.settings().setApplyOption(GatewayWindow.applyOptionCheckBox(owner).isSelected());
		GatewayWindow.optionsListener(owner).applyOptionChanged();

	}
}
