/*
 * On an action, reruns the PercentAllocationPanel's method-changed handling, then executes a
 * preset callback with LOCAL persistence. Interactively, a null getModel3 stops it, and otherwise
 * getModel4's callback runs; batch mode runs getModel3's callback.
 */
package advisor.ui;

import feature.advisorsetup.presets.AdvisorPresetsPanel$PERSISTENCE_TYPE;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jalrotor.models.Callback;

class PresetSaveListener implements ActionListener {
	final PercentAllocationPanel owner;

	PresetSaveListener(PercentAllocationPanel paramAllocationDropdownPanel) {
		this.owner = paramAllocationDropdownPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		boolean interactive = AdvisorWindowFactory.isInteractive();
		PercentAllocationPanel.invokeMethodChanged(owner);

		Callback callback = PercentAllocationPanel.getModel3(owner);
		if (interactive) {
			if (callback == null) {
				return;
			}
			callback = PercentAllocationPanel.getModel4(owner);
		}
		callback.execute(AdvisorPresetsPanel$PERSISTENCE_TYPE.LOCAL);
	}
}
