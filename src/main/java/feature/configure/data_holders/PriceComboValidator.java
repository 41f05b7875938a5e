package feature.configure.data_holders;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens to the price combo of fractional kinds: a valid price turns the editor white, an invalid
 * one gets the blend colour, as the price field does when it loses focus.
 */
class PriceComboValidator implements ActionListener {
    final OrderPriceSizePanel owner;

    PriceComboValidator(OrderPriceSizePanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String text = OrderPriceSizePanel.getPriceText(owner);
        Component editor = OrderPriceSizePanel.getPriceCombo(owner).getEditor().getEditorComponent();
        boolean valid = OrderPriceSizePanel.isValidQuantity(text, OrderPriceSizePanel.getOrderKind(owner));
        editor.setBackground(valid ? Color.WHITE : OrderPriceSizePanel.getBlendColor());
    }
}
