package jalrotor.portfolio;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Follows the simple IB positions section: each time the section is unfolded its positions are
 * read again, so it does not show what it held while it was folded.
 */
class PortfolioObserver implements ChangeListener {
    private final PortfolioPanel panel;
    private boolean expanded;

    PortfolioObserver(PortfolioPanel panel) {
        this.panel = panel;
        this.expanded = panel.getTableView() != null && panel.getTableView().isExpanded();
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        boolean nowExpanded = panel.getTableView() != null && panel.getTableView().isExpanded();
        if (nowExpanded && !expanded) {
            panel.refreshData();
        }
        expanded = nowExpanded;
    }
}
