package trader.extendedentry;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Action of the panel's check-margin (preview) button: runs the panel's check-margin action, when
 * it has one and it is enabled.
 */
class expirationKey extends AbstractAction {
    final ExtendedOrderPanel panel;

    expirationKey(ExtendedOrderPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Action check = ExtendedOrderPanel.primaryActionOf(panel);
        if (check != null && check.isEnabled()) {
            check.actionPerformed(new ActionEvent(panel, e.getID(), e.getActionCommand(), e.getWhen(), e.getModifiers()));
        }
    }
}
