package jalrotor.def;

import feature.advisorsetup.presets.AdvisorPresetsPanel$PERSISTENCE_TYPE;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens to both preset radio buttons: a changed choice is a local setting, so the panel's
 * persistence callback, when one is set, is told to keep it locally.
 */
class PresetChoiceListener implements ActionListener {
    final PresetDefaultPanel owner;

    PresetChoiceListener(PresetDefaultPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (owner.persistence != null) {
            owner.persistence.execute(AdvisorPresetsPanel$PERSISTENCE_TYPE.LOCAL);
        }
    }
}
