package jclient;

import javax.swing.table.TableModel;

import jtable.basic.TableView;

import jutils.pattern.functor.Transformer2;

/**
 * Hooked up to an order table when it is built: keeps the table so the order's row can be found
 * and selected in it later.
 *
 * @param <T> the kind of table
 */
public abstract class ColumnSpec<T extends TableView<?>> implements Transformer2<T, Void> {
    private T view;

    protected ColumnSpec() {
    }

    protected ColumnSpec(T view) {
        this.view = view;
    }

    /** Keeps the table just built. */
    @Override
    public Void apply(T table) {
        this.view = table;
        return null;
    }

    /** The table hooked up; null before one is built. */
    public T getView() {
        return view;
    }

    /** The model of the table hooked up; null before one is built. */
    protected TableModel getModel() {
        return view == null ? null : view.getModel();
    }

    /** The row of the table that holds the order; null when none does. */
    protected abstract OrderRow findRow(Order order);

    /** Selects the order's row in the table; false when the table holds no row for it. */
    public boolean selectOrder(Order order) {
        OrderRow row = view == null ? null : findRow(order);
        if (row == null || !(view.getModel() instanceof jtable.basic.CellContext)) {
            return false;
        }
        jtable.basic.CellContext<?> rows = view.getCellContext();
        for (int i = 0; i < view.getRowCount(); i++) {
            if (rows.getRowAt(view.convertRowIndexToModel(i)) == row) {
                view.setRowSelectionInterval(i, i);
                view.scrollRectToVisible(view.getCellRect(i, 0, true));
                return true;
            }
        }
        return false;
    }

    /** Lets go of the table. */
    public void destroy() {
        view = null;
    }
}
