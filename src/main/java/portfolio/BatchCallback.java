package portfolio;

import java.util.function.IntConsumer;

/**
 * Shows the transfers a transfers page took in so far: after each batch of loading tasks the
 * page's table is drawn again.
 */
class BatchCallback implements IntConsumer {

    final PortfolioListener panel;

    BatchCallback(PortfolioListener panel) {
        this.panel = panel;
    }

    @Override
    public void accept(int tasksRun) {
        if (tasksRun > 0 && panel.getTable() != null) {
            panel.getTable().repaint();
        }
    }
}
