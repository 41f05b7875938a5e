package jsecdef;

/**
 * Follows the column changes of a contract definition table's layout and gives the header text
 * of its columns.
 */
public interface ColumnIdHandler {

    void columnAdded(ColumnIdEnum columnId);

    /** The column moved to the index in the layout. */
    void columnMoved(ColumnIdEnum columnId, int index);

    void columnRemoved(ColumnIdEnum columnId);

    void layoutRenamed(String oldName, String newName);

    /** The header shown for the column. */
    String getHeaderText(ColumnIdEnum columnId);
}
