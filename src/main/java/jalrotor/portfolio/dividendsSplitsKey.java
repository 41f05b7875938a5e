package jalrotor.portfolio;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/** Lays a portfolio section out again when its rows change, so its height follows the row count. */
class dividendsSplitsKey implements TableModelListener {
    private final PortfolioPanel panel;

    dividendsSplitsKey(PortfolioPanel panel) {
        this.panel = panel;
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        if (panel.getTableView() != null) {
            panel.getTableView().revalidate();
        }
    }
}
