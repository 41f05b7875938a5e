/*
 * Handles an action for the owning AwayConnectionListener. Interactively, when the owner has a
 * callback, that callback runs with LOCAL persistence. In every mode,
 * AwayConnectionListener.refreshPresets is then called on the owner; batch mode skips the callback
 * and goes straight to this refresh.
 */
package advisor.ui;

import feature.advisorsetup.presets.AdvisorPresetsPanel$PERSISTENCE_TYPE;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LocalPresetListener implements ActionListener {
    LocalPresetListener(AwayConnectionListener paramAllocationMenuWindow) {
        this.owner = paramAllocationMenuWindow;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        boolean interactive = AdvisorWindowFactory.isInteractive();
        AwayConnectionListener target = this.owner;

        if (!interactive) {
            target = this.owner;
        } else if (target.callback != null) {
            this.owner.callback.execute(AdvisorPresetsPanel$PERSISTENCE_TYPE.LOCAL);
            target = this.owner;
        }
        AwayConnectionListener.refreshPresets(target);
    }

    final AwayConnectionListener owner;
}
