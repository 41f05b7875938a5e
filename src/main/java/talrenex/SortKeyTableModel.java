package talrenex;

/**
 * A table model sorted by up to three keys, whose columns are described by ColumnInfo; its header
 * marks the sorted columns.
 */
public interface SortKeyTableModel {

    /** The column at the model index; null when there is none. */
    ColumnInfo columnInfo(int column);

    /** The sort key of the priority, 1 to 3; ExecSortKey.NULL when unset. */
    ExecSortKey sortKey(int priority);
}
