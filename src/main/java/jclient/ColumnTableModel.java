package jclient;

/** A table model whose columns follow a layout the user can change. */
public interface ColumnTableModel {

    /** Rebuilds the columns from the current layout and tells the table they changed. */
    void refreshColumns();
}
