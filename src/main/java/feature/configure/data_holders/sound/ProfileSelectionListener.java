package feature.configure.data_holders.sound;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Rechecks the sound rows against the profile each time another profile is selected.
 */
class ProfileSelectionListener implements ItemListener {

    final SoundProfilePanel panel;
    final SoundTableModel model;

    ProfileSelectionListener(SoundProfilePanel panel, SoundTableModel model) {
        this.panel = panel;
        this.model = model;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            model.updateProfileState();
        }
    }
}
