package portfolio;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

import jclient.Refresher;

/**
 * Refreshes the model actions of the portfolio main panel for the selected row. Requests made
 * before the refresh runs are merged into one.
 */
class MessageReader implements Refresher {

    final PortfolioMainPanel owner;
    private final AtomicBoolean pending = new AtomicBoolean();

    MessageReader(PortfolioMainPanel owner) {
        this.owner = owner;
    }

    @Override
    public void request() {
        if (pending.compareAndSet(false, true)) {
            SwingUtilities.invokeLater(this::run);
        }
    }

    private void run() {
        pending.set(false);
        PortfolioContext2 controller = owner.getController();
        owner.updateActionStates(controller == null ? null : controller.getSelectdRow());
    }
}
