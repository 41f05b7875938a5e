package feature.volatilitylab.ui;

import javax.swing.DefaultButtonModel;

/**
 * Model of the arrow button: it shows as pressed while the calendar popup is open.
 */
class OkAction extends DefaultButtonModel {
    final DateComboBox owner;

    OkAction(DateComboBox owner) {
        this.owner = owner;
    }

    @Override
    public boolean isPressed() {
        return super.isPressed() || DateComboBox.isPopupVisibleOf(owner);
    }

    @Override
    public boolean isArmed() {
        return super.isArmed() || DateComboBox.isPopupVisibleOf(owner);
    }
}
