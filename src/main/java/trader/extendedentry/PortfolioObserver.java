package trader.extendedentry;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Action of the panel's save button: runs the panel's save action, when it has one and it is
 * enabled.
 */
class PortfolioObserver extends AbstractAction {
    final ExtendedOrderPanel panel;

    PortfolioObserver(ExtendedOrderPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Action save = ExtendedOrderPanel.secondaryActionOf(panel);
        if (save != null && save.isEnabled()) {
            save.actionPerformed(new ActionEvent(panel, e.getID(), e.getActionCommand(), e.getWhen(), e.getModifiers()));
        }
    }
}
