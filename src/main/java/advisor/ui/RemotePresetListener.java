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
	 * Interactively and in batch mode, a missing owner callback makes this a no-op. Otherwise the
	 * callback is run with REMOTE.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		Callback callback = owner.callback;
		
		if (callback != null) {
			callback = owner.callback;
		} else {
			return;
		}
		callback.execute(AdvisorPresetsPanel$PERSISTENCE_TYPE.REMOTE);
	}
}
