package talrenex;

import java.util.function.Supplier;

/**
 * The text of a column of an execution table row whose column ids are FIX tags: the field of the
 * report the row was made from. A row is a DataRow or gives one.
 */
public class StringValueLookup {

    /** The text of the column for the row; empty when the row has no report or the field is not set. */
    public String getText(int colId, Object row) {
        return ExecutionRecord.getText(colId, dataRowOf(row));
    }

    private static DataRow dataRowOf(Object row) {
        if (row instanceof DataRow) {
            return (DataRow) row;
        }
        if (row instanceof Supplier) {
            Object value = ((Supplier<?>) row).get();
            return value instanceof DataRow ? (DataRow) value : null;
        }
        return null;
    }
}
