package feature.rest.eucostandcharges.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * A key binding action of the cost and charges toolbar: runs its task while the toolbar is
 * enabled.
 */
class RunnableAction extends AbstractAction {

    private final EuCostAndChargesPanel panel;
    private final Runnable task;

    RunnableAction(EuCostAndChargesPanel panel, Runnable task) {
        this.panel = panel;
        this.task = task;
    }

    @Override
    public boolean isEnabled() {
        return panel.isEnabled() && super.isEnabled();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        task.run();
    }
}
