package feature.configure.panels.custom.driver_panels;

import javax.swing.JCheckBox;

/**
 * A discretionary amount offered in the API settings with the box that turns it on: the amount is
 * applied to new orders only while the box is checked.
 */
class DiscretionaryAmtHolder {

    final double amount;
    private final JCheckBox checkBox;

    DiscretionaryAmtHolder(JCheckBox checkBox, double amount) {
        this.checkBox = checkBox;
        this.amount = amount;
    }

    JCheckBox getCheckBox() {
        return checkBox;
    }
}
