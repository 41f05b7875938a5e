package com.ib.nia.omed.view.menu;

import com.ib.nia.omed.model.control.VolCurveController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The merge item of the settings menu: futures subtrees are merged into their underlyings while
 * it is checked.
 */
class MergeListener implements ActionListener {

	final SettingsMenu owner;

	MergeListener(SettingsMenu owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		VolCurveController controller = VolCurveController.getInstance();
		if (controller != null) {
			controller.setEnabled(SettingsMenu.mergeItemOf(owner).isSelected());
		}
	}
}
