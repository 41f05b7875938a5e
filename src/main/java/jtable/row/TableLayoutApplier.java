/*
 * Listens for table layout changes and applies each one to a single table view. It swaps in the
 * new column layout, restores the intercell spacing the table had before, then sets the
 * auto-resize mode. Two appliers are equal when StringUtils.equal matches their tables.
 */
package jtable.row;

import java.awt.Dimension;

import jtable.basic.ColumnLayout2;
import jtable.basic.TableView;

import jutils.Listener;
import jutils.StringUtils;

public class TableLayoutApplier implements Listener<JtsTableLayout> {
    private final TableView<?> table;

    public TableLayoutApplier(TableView<?> table) {
        this.table = table;
    }

    @Override
    public void apply(JtsTableLayout jtsTableLayout) {
        final ColumnLayout2 colLayout = jtsTableLayout.getColumnLayout();
        // Keep the intercell spacing and restore it after replacing the columns
        Dimension iis = table.getIntercellSpacing();
        table.setColumns(colLayout);
        table.setIntercellSpacing(iis);
        table.setAutoResizeMode(jtsTableLayout.getAutoResizeMode());
    }

    @Override
    public boolean equals(final Object o) {
        return  o instanceof TableLayoutApplier && StringUtils.equal(table, ((TableLayoutApplier) o).table);
    }
    @Override
    public int hashCode() {
        return StringUtils.hashCodeOf(table);
    }

}
