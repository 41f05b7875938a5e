package feature.configure.data_holders;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Checks the quantity field when focus leaves it: valid text turns white and invalid text gets
 * the blend colour.
 */
class QuantityFocusValidator extends FocusAdapter {
    final OrderPriceSizePanel owner;

    QuantityFocusValidator(OrderPriceSizePanel owner) {
        this.owner = owner;
    }

    @Override
    public void focusLost(FocusEvent e) {
        String text = owner.quantityField.getText();
        if (OrderPriceSizePanel.isValidPrice(text, OrderPriceSizePanel.getOrderKind(owner))) {
            owner.quantityField.setBackground(Color.WHITE);
        } else {
            owner.quantityField.setBackground(OrderPriceSizePanel.getBlendColor());
        }
    }
}
