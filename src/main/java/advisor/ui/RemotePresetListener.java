package advisor.ui;

import feature.advisorsetup.presets.AdvisorPresetsPanel$PERSISTENCE_TYPE;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jalrotor.models.Callback;

class RemotePresetListener implements ActionListener {
	final AwayConnectionListener owner;

	RemotePresetListener(AwayConnectionListener paramAllocationMenuWindow) {
		this.owner = paramAllocationMenuWindow;
	}

	/**
	 * Interactively, a missing owner callback makes this a no-op. In batch mode the callback is
	 * run with REMOTE without that check.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		boolean interactive = AdvisorWindowFactory.isInteractive();
		Callback callback = owner.callback;
		
		if (!interactive
				|| callback != null) {
			callback = owner.callback;
		} else {
			return;
		}
		callback.execute(AdvisorPresetsPanel$PERSISTENCE_TYPE.REMOTE);
	}
}
