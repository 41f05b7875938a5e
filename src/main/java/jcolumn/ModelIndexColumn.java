package jcolumn;

/**
 * A column bound to a fixed column of its table model rather than laid out by id.
 */
public interface ModelIndexColumn {

    /** Index of the model column this column shows; -1 when it is not bound to one. */
    default int getModelIndex() {
        return -1;
    }

    /** The column id; the model index for columns that have no id of their own. */
    default int getColumnId() {
        return getModelIndex();
    }
}
