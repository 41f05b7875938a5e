package trader.order.confirm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JTextField;

/**
 * The "change max size" box of a finding: ticked, the value field and its update button are
 * enabled and the field takes the focus; unticked, they are disabled and the value is cleared.
 */
class Toggle implements ActionListener {

    private final OrderConfirmPanel panel;
    private final AbstractButton toggle;
    private final JTextField value;
    private final AbstractButton updateButton;

    Toggle(OrderConfirmPanel panel, AbstractButton toggle, JTextField value, AbstractButton updateButton) {
        this.panel = panel;
        this.toggle = toggle;
        this.value = value;
        this.updateButton = updateButton;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        boolean enabled = toggle.isSelected();
        value.setEnabled(enabled);
        updateButton.setVisible(enabled);
        updateButton.setEnabled(enabled);
        if (enabled) {
            value.requestFocus();
        } else {
            value.setText(null);
        }
        panel.revalidate();
    }
}
