package trader.option.data;

import jcolumn.Column;
import jcolumn.ColumnFilter;
import jcolumn.ColumnSpec;
import jcolumn.ColumnType;

import trader.common.data.table.ColumnSource;
import trader.common.data.table.DataTableColumnModel;
import trader.common.data.table.TableColumnEntry;

/**
 * The columns of an option chain table: the call columns on the left, the columns of the strike
 * in the middle and the put columns on the right. A call column and the put column of the same
 * id mirror each other. The filters tell the kinds of columns apart by the groups they are listed
 * under.
 */
public class OptionDataTableView extends DataTableColumnModel {

    /** The Greek columns. */
    public static final ColumnFilter GREEK_FILTER = column -> inGroup(column, ColumnType.GREEK);

    /** The columns that describe the strike rather than one side. */
    public static final ColumnFilter DESCRIPTION_FILTER = column -> inGroup(column, ColumnType.DESCRIPTION);

    /** The columns that belong to the call or put group of the header. */
    public static final ColumnFilter GROUP_FILTER = column -> !DESCRIPTION_FILTER.accepts(column);

    /** The columns a click acts on: prices and sizes of one side, not descriptions or Greeks. */
    public static final ColumnFilter CLICKABLE_COLUMNS = column -> !DESCRIPTION_FILTER.accepts(column)
            && !GREEK_FILTER.accepts(column);

    private ColumnSource callColumns = new ColumnSource();
    private ColumnSource middleColumns = new ColumnSource();
    private ColumnSource putColumns = new ColumnSource();

    public OptionDataTableView() {
    }

    public OptionDataTableView(ColumnSource calls, ColumnSource middle, ColumnSource puts) {
        setColumns(calls, middle, puts);
    }

    /** Shows the columns: the calls, then the middle, then the puts; mirrors are paired by id. */
    public void setColumns(ColumnSource calls, ColumnSource middle, ColumnSource puts) {
        callColumns = calls == null ? new ColumnSource() : calls;
        middleColumns = middle == null ? new ColumnSource() : middle;
        putColumns = puts == null ? new ColumnSource() : puts;
        pairMirrors();
        ColumnSource all = new ColumnSource();
        for (TableColumnEntry entry : callColumns) {
            all.add(entry);
        }
        for (TableColumnEntry entry : middleColumns) {
            all.add(entry);
        }
        for (TableColumnEntry entry : putColumns) {
            all.add(entry);
        }
        setColumnSource(all);
        onColumnsChanged();
    }

    public ColumnSource callColumns() {
        return callColumns;
    }

    public ColumnSource middleColumns() {
        return middleColumns;
    }

    public ColumnSource putColumns() {
        return putColumns;
    }

    /** Whether the model index is one of the call columns. */
    public boolean isCallColumn(int modelIndex) {
        return modelIndex >= 0 && modelIndex < callColumns.columnCount();
    }

    /** Whether the model index is one of the put columns. */
    public boolean isPutColumn(int modelIndex) {
        int first = callColumns.columnCount() + middleColumns.columnCount();
        return modelIndex >= first && modelIndex < first + putColumns.columnCount();
    }

    /** Gives each put column the width of its call mirror, so both sides of the strike stay alike. */
    public void syncMirrorColumns() {
        for (TableColumnEntry call : callColumns) {
            TableColumnEntry put = call.mirror();
            if (put != null && put.getWidth() != call.getWidth()) {
                put.setWidth(call.getWidth());
            }
        }
    }

    private void pairMirrors() {
        for (TableColumnEntry call : callColumns) {
            int index = putColumns.indexOfId(call.getColumnId());
            if (index >= 0) {
                TableColumnEntry put = putColumns.getEntry(index);
                call.setMirror(put);
                put.setMirror(call);
            }
        }
    }

    private static boolean inGroup(Column column, ColumnSpec group) {
        for (ColumnSpec spec : column.getGroups()) {
            if (group.equals(spec)) {
                return true;
            }
        }
        return false;
    }
}
