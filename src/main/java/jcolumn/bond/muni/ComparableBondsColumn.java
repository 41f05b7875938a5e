package jcolumn.bond.muni;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jcolumn.Column;
import jcolumn.ColumnType;
import jcolumn.TickerColumns;

import ji18n.Language;

import jsecdef.ColumnIdEnum;

/**
 * Column of the comparable bonds table for one contract definition column. Its id in the column
 * catalog is the definition column's id plus ID_OFFSET; the table's model gives the cell values
 * by the definition column.
 */
public class ComparableBondsColumn extends Column {

    private static final long serialVersionUID = 1L;

    /** Catalog ids of these columns are the definition column's id plus this offset. */
    public static final int ID_OFFSET = 800;

    /** The definition columns the comparable bonds table can show, in their default order. */
    public static final List<ColumnIdEnum> allColumns = Collections.unmodifiableList(Arrays.asList(
            ColumnIdEnum.CONTRACT_NAME_BOND_CONSOLIDATED,
            ColumnIdEnum.BID_CONSOLIDATED,
            ColumnIdEnum.ASK_CONSOLIDATED,
            ColumnIdEnum.RFQ_SUBMIT));

    /** The columns of the comparable bonds table, as one named definition. */
    public static final jsecdef.ColumnDefinition COLUMN_DEFINITION = new jsecdef.ColumnDefinition("Comparable Bonds", allColumns);

    static {
        // one prototype per definition column, so layouts can add them by catalog id
        for (ColumnIdEnum id : allColumns) {
            TickerColumns.register(new ComparableBondsColumn(id));
        }
    }

    /**
     * The catalog ids of the columns a bonds table of the type shows, in their default order: the
     * comparable bonds table and the full table both list every definition column.
     */
    public static int[] getColumnIds(trader.order.confirm.muni.BaseBondsPanel.ColIdType type) {
        int[] ids = new int[allColumns.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ID_OFFSET + allColumns.get(i).colId();
        }
        return ids;
    }

    private final ColumnIdEnum columnId;

    public ComparableBondsColumn(ColumnIdEnum columnId) {
        super(ID_OFFSET + columnId.colId(), ColumnType.BOND);
        this.columnId = columnId;
        setHeaderText(Language.get(columnId.titleTag()));
    }

    /**
     * The definition column this column shows. (Named apart from Column.columnId, which gives the
     * catalog id.)
     */
    public ColumnIdEnum definitionId() {
        return columnId;
    }
}
