package feature.spreadbuilder.ui;

import javax.swing.ActionMap;
import javax.swing.JTable;

import veldaren.table.sparse.OrderEntryTable;

/** The order entry row of the spread builder, whose table takes the order actions of its popups. */
public class SpreadActionTable extends OrderEntryTable {

    /** Puts the actions of the map into the table's own action map, so its keys reach them. */
    public void bindActions(ActionMap actions) {
        JTable table = getTable();
        if (table == null || actions == null || actions.keys() == null) {
            return;
        }
        ActionMap target = table.getActionMap();
        for (Object key : actions.keys()) {
            target.put(key, actions.get(key));
        }
    }
}
