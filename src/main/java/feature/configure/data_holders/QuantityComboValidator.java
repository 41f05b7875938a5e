package feature.configure.data_holders;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens to the quantity combo of fractional kinds: a valid quantity turns the editor white, an
 * invalid one gets the blend colour.
 */
class QuantityComboValidator implements ActionListener {
    final OrderPriceSizePanel owner;

    QuantityComboValidator(OrderPriceSizePanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String text = OrderPriceSizePanel.getQuantityText(owner);
        Component editor = OrderPriceSizePanel.getQuantityCombo(owner).getEditor().getEditorComponent();
        boolean valid = OrderPriceSizePanel.isValidPrice(text, OrderPriceSizePanel.getOrderKind(owner));
        editor.setBackground(valid ? Color.WHITE : OrderPriceSizePanel.getBlendColor());
    }
}
