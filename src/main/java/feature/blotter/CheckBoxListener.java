package feature.blotter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Follows the mode radios and the enable box of a blotter filter panel: the fields of the chosen
 * mode are enabled and the panel's input is checked again.
 */
class CheckBoxListener implements ActionListener {

    final BlotterFilterPanel owner;

    CheckBoxListener(BlotterFilterPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.updateEnabledState();
        BlotterFilterPanel.requestRevalidation(owner);
    }
}
