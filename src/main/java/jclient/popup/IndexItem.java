package jclient.popup;

import javax.swing.JRadioButtonMenuItem;

import jclient.CustomTable;

import jcolumn.IndexedColumn;

/**
 * Entry of the indexed column menu for one index: shown while an indexed column is picked, and
 * selected when the column shows the value of this entry's index.
 */
class IndexItem extends JRadioButtonMenuItem {

    private final int index;
    private IndexedColumn column;
    private CustomTable table;

    IndexItem(int index, String text) {
        super(text);
        this.index = index;
    }

    /** Follows the picked column (null when none is indexed) of the table. */
    void updateFor(IndexedColumn column, CustomTable table) {
        this.column = column;
        this.table = table;
        setVisible(column != null);
        Integer shown = column == null ? null : column.getIndex();
        setSelected(shown != null && shown.intValue() == index);
    }

    int getIndex() {
        return index;
    }

    IndexedColumn getColumn() {
        return column;
    }

    CustomTable getTable() {
        return table;
    }
}
