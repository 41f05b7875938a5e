package feature.blotter.entry;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import feature.blotter.AbstractBlotterPanel;
import jclient.Order;
import jtable.basic.CellContext;
import trader.action.rfq.IRFQHandler;

/**
 * The order-entry context of a blotter: cells edited in the blotter's table, whose pending edit
 * is committed before an order is changed. It also handles the blotter's request-for-quote
 * orders.
 */
public class BlotterEntry extends CellContext<Order> implements IRFQHandler {

    private final AbstractBlotterPanel panel;

    public BlotterEntry(AbstractBlotterPanel panel) {
        super(panel.getTable(), -1, -1);
        this.panel = panel;
    }

    public AbstractBlotterPanel getPanel() {
        return panel;
    }

    /** Stores the value of the cell being edited, if any; false when the editor refused it. */
    public boolean commitEdit() {
        JTable table = getTable();
        if (table == null || !table.isEditing()) {
            return true;
        }
        TableCellEditor editor = table.getCellEditor();
        return editor == null || editor.stopCellEditing();
    }

    /** Ends editing: the edit is stored, or dropped when the editor refuses its value. */
    public void finishEditing() {
        if (!commitEdit()) {
            TableCellEditor editor = getTable().getCellEditor();
            if (editor != null) {
                editor.cancelCellEditing();
            }
        }
    }
}
