package jalrotor.portfolio;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/** Redraws the sort marks of the header when the rows of the portfolio model change. */
class PortfolioModelListener implements TableModelListener {
    private final PortfolioTable table;

    PortfolioModelListener(PortfolioTable table) {
        this.table = table;
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        table.refreshSortIndicator();
    }
}
