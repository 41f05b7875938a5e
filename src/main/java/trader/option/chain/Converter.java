package trader.option.chain;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import trader.action.ActionBase;
import trader.common.document.JtsTextField;

/**
 * The Set... action of the option chain panel: lets the user tick the expiry months in a dialog
 * and writes the chosen months into the months field.
 */
class Converter extends ActionBase {
    final OptionChainPanel owner;

    Converter(OptionChainPanel panel, String name) {
        super(name);
        owner = panel;
    }

    @Override
    protected void perform(ActionEvent e) {
        JtsTextField field = OptionChainPanel.getMonthsField(owner);
        Window window = SwingUtilities.getWindowAncestor(owner);
        ExpiryMonthsDialog dialog = window instanceof JDialog
                ? new ExpiryMonthsDialog((JDialog) window, field.getText())
                : new ExpiryMonthsDialog(window instanceof JFrame ? (JFrame) window : null, field.getText());
        // Modal, so the result is known once setVisible returns.
        dialog.setModal(true);
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
        if (dialog.getResult() == ExpiryMonthsDialog.OK_RESULT) {
            field.setText(OptionChainPanel.normalizeValueFor(owner, dialog.getSelectedMonths()));
        }
    }
}
