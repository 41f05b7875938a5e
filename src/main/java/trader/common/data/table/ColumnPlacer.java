/*
 * Places fromColumn beside toColumn when the callback is applied to a Layout. The group (order or
 * ticker columns) and the insertion index come from where toColumn sits in the base table's
 * layout; a placeholder instead means the end of that group. Dummy columns go in as fresh
 * instances. Other columns are relocated and added, and their partner from
 * LayoutTableBase._access$000 is mirrored into the reverted group.
 */
package trader.common.data.table;

import jcolumn.Column;
import jcolumn.Columns;
import jcolumn.DummyColumn;
import jcolumn.FixedDummyColumn;
import jcolumn.Layout;

import jtable.basic.TableBoundColumn;
import jtable.layout.IColumnType;
import jtable.layout.LayoutCallback;
import jtable.layout.LayoutUtils;

class ColumnPlacer implements LayoutCallback {

    final Column fromColumn;
    final Column toColumn;

    final LayoutTableBase base;

    ColumnPlacer(LayoutTableBase base, Column column, Column column2) {
        this.base = base;
        fromColumn = column;
        toColumn = column2;
    }

    @Override public void apply(Layout layout) {
        Column c = fromColumn;

        // When flowGuard() is non-null, the position is always looked up among the order columns,
        // and the method returns at the end of the next flagged block.
        boolean flag = LayoutTableBase.flowGuard() != null;

        IColumnType type;

        int display = 0;

        if (flag) {
            display = base.findOrderColumn(toColumn);
            type = IColumnType.ORDER_COLUMNS;
        } else if (toColumn == DummyColumn.FIRST_PLACEHOLDER) {
            display = base.columnLayout().tickerColumns().size();
            type = IColumnType.TICKER_COLUMNS;
        } else if (toColumn == DummyColumn.SECOND_PLACEHOLDER) {
            display = base.columnLayout().orderColumns().size();
            type = IColumnType.ORDER_COLUMNS;
        } else {
            display = base.findOrderColumn(toColumn);
            // -1 means toColumn is not an order column, so the ticker columns are searched next;
            // -1 there too ends the method below.
            if (display != -1) {
                type = IColumnType.ORDER_COLUMNS;
            } else {
                display = base.findTickerColumn(toColumn);
                type = IColumnType.TICKER_COLUMNS;
            }
        }

        if (flag) {
            // Relocation happens only at index 0.
            if (display == 0) {
                layout.relocate(this.fromColumn, this.toColumn);
                layout.addColumn(c, type, true, display);
            }

            Column column = LayoutTableBase._access$000(base, type, c);

            int shown = type.show(layout, column.getColumnId()) ? 1 : 0;

            // shown is 0 or 1, so with display -1 the column is always added, with 0 only when
            // shown, otherwise never.
            if (shown > display) {
                layout.addColumn(column, type, true, display);
            }
            return;
        }

        if (display == -1) {
            return;
        }

        // A column already in the group is left alone, so applying twice adds nothing.
        if (LayoutUtils.contains(c, LayoutUtils.columnsOf(base.columnLayout(), type))) {
            return;
        }

        // Example: toColumn found at index 2 gives 1; a placeholder over 4 ticker columns gives 3.
        display--;
        boolean preClose = c instanceof TableBoundColumn;

        if (preClose) {
            ((TableBoundColumn) c).setTable(base);
        }

        boolean add = c instanceof FixedDummyColumn;

        // A fixed dummy is added to both groups, to the reverted one only when that group shows
        // more than display columns.
        if (add) {
            layout.addColumn(new FixedDummyColumn(), type, true, display);

            Columns columns = base.getShowingColumn(type.revert());

            if (columns.size() > display) {
                layout.addColumn(new FixedDummyColumn(), type.revert(), true, display);
            }

            return;
        }

        add = c instanceof DummyColumn;

        if (add) {
            layout.addColumn(new DummyColumn(), type, true, display);

            return;
        }

        add = type.show(layout, c.getColumnId());

        // Already shown columns are not relocated or added again.
        if (!add) {
            layout.relocate(this.fromColumn, this.toColumn);
            layout.addColumn(c, type, true, display);
        }

        Column column = LayoutTableBase._access$000(base, type, c);

        // Without a partner column there is nothing to mirror.
        if (column == null) {
            return;
        }

        type = type.revert();

        Columns columns = base.getShowingColumn(type);

        add = type.show(layout, column.getColumnId());

        if (add) {
            return;
        }

        // The partner is added only where the reverted group has a column at display.
        if (columns.size() > display) {
            layout.addColumn(column, type, true, display);
        }
    }
}
