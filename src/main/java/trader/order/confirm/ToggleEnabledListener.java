/*
 * Handles the confirm dialog's checkbox action by passing a choice and a log message to
 * applyChoice. With the alternate flag zero, a non-zero config mode selects the checkbox message,
 * and the checkbox state is passed as it is. With the flag non-zero, mode 0 only sets the cancel
 * button's enabled state to the opposite of the checkbox, any mode other than 0 or 1 does nothing,
 * and mode 1 passes the negated checkbox state.
 */
package trader.order.confirm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleEnabledListener implements ActionListener {
    final ConfirmDialog owner;

    ToggleEnabledListener(ConfirmDialog dlg) {
        owner = dlg;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int pres11 = ControlFlags.altState();

        int mode = owner.getConfig().getMode();
        if (pres11 != 0) {
            if (mode == 0) {
                owner.cancelButton
                        .setEnabled(!ConfirmDialog.getCbEnabled(owner).isSelected());
                return;
            }
            mode = owner.getConfig().getMode();
            if (mode != 1) {
                return;
            }
            // In mode 1 the message follows the checkbox: selected gives the checkbox message, and
            // cleared gives "Button enabled".
            mode = ConfirmDialog.getCbEnabled(owner).isSelected() ? 1 : 0;
        }

        String msg = mode != 0
                ? "\"Don't display this message again\" checkbox selected"
                : "Button enabled";

        owner.applyChoice(pres11 != 0
                ? !ConfirmDialog.getCbEnabled(owner).isSelected()
                : ConfirmDialog.getCbEnabled(owner).isSelected(), msg);
    }
}
