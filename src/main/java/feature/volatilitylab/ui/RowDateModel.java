package feature.volatilitylab.ui;

import javax.swing.JCheckBox;

/**
 * Date source of a row's combo box: the row's date, kept in step with its check box.
 */
class RowDateModel extends CheckBoxDateModel {

    RowDateModel(DateRow row, JCheckBox checkBox) {
        super(row, checkBox);
    }
}
