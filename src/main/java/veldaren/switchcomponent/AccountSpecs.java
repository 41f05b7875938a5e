package veldaren.switchcomponent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes a click on a switch button to the panel's model: the button's item is selected or
 * deselected as the button's new state says.
 */
class AccountSpecs implements ActionListener {

    final SwitchPanel panel;
    final SwitchButton button;

    AccountSpecs(SwitchPanel panel, SwitchButton button) {
        this.panel = panel;
        this.button = button;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        MouseHandler model = panel.getModel();
        if (model == null || button.getIndex() < 0 || button.getIndex() >= model.getCount()) {
            return;
        }
        model.setSelected(button.getIndex(), button.isActive());
    }
}
