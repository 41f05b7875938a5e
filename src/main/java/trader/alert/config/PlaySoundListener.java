package trader.alert.config;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Enables the sound choice only while the play sound switch is on.
 */
class PlaySoundListener implements ActionListener {
    final AlertsConfigPanel owner;

    PlaySoundListener(AlertsConfigPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.getSoundTypeCombo().setEnabled(owner.getPlaySoundCheck().isSelected());
    }
}
