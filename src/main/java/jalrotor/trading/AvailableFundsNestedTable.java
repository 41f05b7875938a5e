/*
 * A sub-table that createSubTable builds when the nested feature is on. It keeps the table that
 * created it and uses a TableColumnAdapter over itself as its segment handler, created once while
 * the state flags are null.
 */
package jalrotor.trading;

import jalrotor.base.TableColumnAdapter;
import jalrotor.base.TableViewDelegate;

import belvalio.IContentProvider;

import jtable.expandable.ExpandableModel;

class AvailableFundsNestedTable extends AvailableFundsTable {
    final AvailableFundsTable parent;

    AvailableFundsNestedTable(AvailableFundsTable table, IContentProvider settings, ExpandableModel model) {
        super(settings, model);
        parent = table;
    }

    @Override
    public TableViewDelegate getSegmentHandler() {
        String[] stateFlag = AvailableFundsTable.getStateFlags();
        
        if (stateFlag == null) {
            if (tableDelegate == null) {
                tableDelegate = new TableColumnAdapter(this);
            }
        }
        
        return tableDelegate;
    }
}
