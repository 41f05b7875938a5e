package jalrotor.marketvalue;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/** Fits the market value table's height to its rows whenever the rows change. */
class ActionHelper implements TableModelListener {

    final MarketValueTable table;

    ActionHelper(MarketValueTable table) {
        this.table = table;
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        SwingUtilities.invokeLater(table::optimizeSize);
    }
}
