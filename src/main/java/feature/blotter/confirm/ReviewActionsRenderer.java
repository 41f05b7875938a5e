package feature.blotter.confirm;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import pelbetec.HotkeyMgr;

import trader.action.TicketActionAdapter;

/**
 * Renders the review actions cell of a confirmation row: the accept, accept and improve, and reject
 * buttons, enabled for what the row's ticket allows. The actions are the ones the hotkey manager
 * binds, or new ones without a manager. One cell serves every row.
 */
class ReviewActionsRenderer implements TableCellRenderer {

    private final HotkeyMgr hotkeyMgr;
    private ActionsCell cell;

    ReviewActionsRenderer(HotkeyMgr hotkeyMgr) {
        this.hotkeyMgr = hotkeyMgr;
    }

    private ActionsCell getCell() {
        if (cell == null) {
            List<TicketActionAdapter> adapters = new ArrayList<>();
            adapters.add(new TicketActionAdapter(hotkeyMgr, AcceptAndImproveIncomingTicketAction.class, null));
            adapters.add(new TicketActionAdapter(hotkeyMgr, RejectIncomingTicketAction.class, null));
            cell = new ActionsCell(adapters);
        }
        return cell;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        ActionsCell actions = getCell();
        Object rowObject = value;
        if (table != null && table.getModel() instanceof jtable.basic.CellContext) {
            rowObject = ((jtable.basic.CellContext<?>) table.getModel()).getRowAt(table.convertRowIndexToModel(row));
        }
        actions.enableFor(rowObject);
        if (table != null) {
            actions.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        }
        return actions;
    }
}
