package trader.common.activity;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Follows the rows of an activity section's order table: after a change the section checks again
 * whether its portfolio tab is to be followed, later if that tab is hidden.
 */
class TableModelHandler implements TableModelListener {

    private final TradingActivityLogic logic;

    TableModelHandler(TradingActivityLogic logic) {
        this.logic = logic;
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        TradingActivityLogic.refreshSelectedTab(logic, true);
    }
}
