package feature.configure.data_holders;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

import jutils.StringUtils;

import veldaren.FormattedIntField;

/**
 * Listens to the rounding choice: only the rounding modes that take a precision enable the size
 * field; for the others the size is cleared, since buildFormatter stores -1 for them.
 */
class RoundingChoiceListener implements ActionListener {
    final OrderPriceSizePanel owner;

    RoundingChoiceListener(OrderPriceSizePanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JComboBox combo = OrderPriceSizePanel.getSellCombo(owner);
        FormattedIntField sizeField = OrderPriceSizePanel.getSizeField(owner);
        boolean takesPrecision = OrderPriceSizePanel.getRoundingModes().contains(combo.getSelectedItem());
        sizeField.setEnabled(takesPrecision);
        if (!takesPrecision) {
            sizeField.setText(StringUtils.EMPTY);
        }
    }
}
