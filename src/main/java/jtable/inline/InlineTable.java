package jtable.inline;

import jtable.basic.TableView;

/**
 * Gives inline helpers access to the hosting TableView.
 */
public interface InlineTable {

    public TableView<Object> getTable();

    default TableView<Object> getTableView() { return getTable(); }

    default TableView<Object> getParentTable() { return getTable(); }
}
