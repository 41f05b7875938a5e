/*
 * Menu action that collects the table rows selected in a RowPopupMenu and runs one multi-order
 * action on all of them, tagged with that popup's originator.
 */
package talrenex;

import java.awt.event.ActionEvent;

import jclient.action.MultiOrderAction;
import jclient.action.OrderActionFactory;

/**
 * Runs the action for all rows selected in the popup's table.
 */
class BulkExecAction extends BaseExecAction<MultiOrderAction> {
    final RowPopupMenu holder;

    BulkExecAction(RowPopupMenu holder, OrderActionFactory actionProvider, String label) {
        super(actionProvider, label);
        this.holder = holder;
    }

    @Override
    public void perform(ActionEvent e) {
        String[] ols = OrderExecution.getInitState();
        // A null array means nothing is selected and nothing runs; when the init state is
        // non-null, the loop returns after the first row without executing.
        ExecTableRow[] rows = RowPopupMenu.selectedRows(holder);
        if (rows != null) {
            ExecRowList data = new ExecRowList();
            for (ExecTableRow r : rows) {
                data.add(r);
                if (ols != null) {
                    return;
                }
            }
            executeOn(ExecStatusBar.toDataRows(data), RowPopupMenu.originator(holder));
        }
    }
}
