package jalrotor.portfolio;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/** Passes the changes of the table's model on to the table. */
class ModelChangeListener implements TableModelListener {
    private final PortfolioTable table;

    ModelChangeListener(PortfolioTable table) {
        this.table = table;
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        PortfolioTable.fireTableModelChanged(table, e);
    }
}
