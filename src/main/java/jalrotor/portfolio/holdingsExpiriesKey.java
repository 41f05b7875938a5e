package jalrotor.portfolio;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Row listener of the summary section: when positions come or go, the model details the account
 * summary shows are refreshed, since they depend on what the account holds.
 */
class holdingsExpiriesKey implements TableModelListener {
    private final PortfolioPanel panel;

    holdingsExpiriesKey(PortfolioPanel panel) {
        this.panel = panel;
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        if (e.getType() == TableModelEvent.INSERT || e.getType() == TableModelEvent.DELETE) {
            panel.onModelsChanged();
        }
    }
}
