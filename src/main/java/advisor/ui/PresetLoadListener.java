/*
 * On an action, makes the PercentAllocationPanel rerun its group-changed handling and then its
 * method-changed handling, in that order. It then executes a preset callback with LOCAL
 * persistence. Interactively, a null getModel1 stops it, and otherwise getModel2's callback runs;
 * batch mode runs getModel1's callback.
 */
package advisor.ui;

import feature.advisorsetup.presets.AdvisorPresetsPanel$PERSISTENCE_TYPE;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jalrotor.models.Callback;

class PresetLoadListener implements ActionListener {
	final PercentAllocationPanel owner;

	PresetLoadListener(PercentAllocationPanel paramAllocationDropdownPanel) {
		this.owner = paramAllocationDropdownPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		PercentAllocationPanel.invokeGroupChanged(owner);

		boolean batch = AdvisorWindowFactory.isBatchMode();
		PercentAllocationPanel.invokeMethodChanged(owner);

		Callback callback = PercentAllocationPanel.getModel1(owner);
		if ( ! batch) {
			if (callback == null) {
				return;
			}
			callback = PercentAllocationPanel.getModel2(owner);
		}
		callback.execute(AdvisorPresetsPanel$PERSISTENCE_TYPE.LOCAL);
	}
}
