package feature.volatilitylab.ui;

import javax.swing.JCheckBox;

/**
 * Mouse handling of a fixed date label: a press toggles the row's check box, as in
 * {@link CheckBoxMouseAdapter}.
 */
class DateLabelMouseHandler extends CheckBoxMouseAdapter {

    DateLabelMouseHandler(DateRow row, JCheckBox checkBox) {
        super(row, checkBox);
    }
}
