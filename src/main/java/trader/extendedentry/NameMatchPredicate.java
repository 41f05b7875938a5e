package trader.extendedentry;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Action of the panel's submit button: runs the panel's submit action, when it has one and it is
 * enabled.
 */
class NameMatchPredicate extends AbstractAction {
    final ExtendedOrderPanel panel;

    NameMatchPredicate(ExtendedOrderPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Action submit = ExtendedOrderPanel.thirdActionOf(panel);
        if (submit != null && submit.isEnabled()) {
            submit.actionPerformed(new ActionEvent(panel, e.getID(), e.getActionCommand(), e.getWhen(), e.getModifiers()));
        }
    }
}
