package talrenex;

/** Gives the text of a cell of a column collection, for tables and exports. */
public interface ColumnRenderer<C, R> {
    /** The text of the column at the index for the current row. */
    String getText(C columns, int column);

    /** True when the flag of the index is set for the current row. */
    boolean hasFlag(int index);
}
