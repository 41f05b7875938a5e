package jcolumn;

import java.awt.event.MouseEvent;

import jclient.OrderRow;
import jclient.TableRow;

import jtable.basic.CellContext;

/**
 * An order column edited through its own editor, such as the account or clearing cell: it keeps
 * the table and row of the edit in progress. Implementations override one method of each pair of
 * synonyms; each defaults to the other.
 */
public interface EditableCell extends ColumnSource {

    /** The table of the edit in progress. */
    default CellContext<?> getCellContext() {
        return getTable();
    }

    default CellContext<?> getTable() {
        return getCellContext();
    }

    /** The row of the edit in progress. */
    default OrderRow getLastRow() {
        TableRow row = getCurrentRow();
        return row instanceof OrderRow ? (OrderRow) row : null;
    }

    default TableRow getCurrentRow() {
        return getLastRow();
    }

    default OrderRow getRow() {
        return getLastRow();
    }

    /** Whether the row's cell may be edited. */
    default boolean isEditableFor(OrderRow row) {
        return isAllowed(row);
    }

    default boolean isAllowed(TableRow row) {
        return row instanceof OrderRow && isEditableFor((OrderRow) row);
    }

    /** The row of the edit in progress, as a clearing combo reads it; the same as getLastRow. */
    @Override
    default OrderRow getOrderRow() {
        return getLastRow();
    }

    /** The clearing profile of the order of the row being edited. */
    @Override
    default feature.clearing.ClearingProfile2 getSource() {
        OrderRow row = getLastRow();
        return new feature.clearing.OrderClearingProfile(row == null ? null : row.getOrder());
    }

    /** Sets the clearing chosen in the cell, with its account, on the order of the row being edited. */
    @Override
    default feature.clearing.ClearingGroup getSettings() {
        return (clearing, accKey, accountSpec, accountName, profile, reAssignProfiles, allocLabel) -> {
            OrderRow row = getLastRow();
            jclient.Order order = row == null ? null : row.getOrder();
            if (order == null) {
                return;
            }
            if (accountSpec != null && accountSpec != jalrotor.def.AccountSpec.NONE) {
                order.setAccount(accountSpec);
            }
            if (clearing != null) {
                order.setClearing(clearing);
            }
        };
    }

    /**
     * Whether the row of the edit in progress is selected in the cell's table; with no table,
     * whether a row is being edited at all.
     */
    default boolean isSelected() {
        OrderRow row = getLastRow();
        if (row == null) {
            return false;
        }
        CellContext<?> context = getCellContext();
        javax.swing.JTable table = context == null ? null : context.getTable();
        if (table == null) {
            return true;
        }
        int index = context.indexOfRow(row);
        if (index < 0 || index >= table.getModel().getRowCount()) {
            return false;
        }
        int viewIndex = table.convertRowIndexToView(index);
        return viewIndex >= 0 && table.isRowSelected(viewIndex);
    }

    /** True for the column that edits the order's account. */
    default boolean isAccountColumn() {
        return false;
    }

    /** Opens the rebalance tool from the cell; only the account column offers it. */
    default void openRebalance(CellContext context, Object row, MouseEvent event) {
        jutils.StringUtils.logWarning("No rebalance from column " + getClass().getSimpleName());
    }
}
