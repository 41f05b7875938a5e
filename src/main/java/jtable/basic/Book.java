package jtable.basic;

import javax.swing.DefaultListSelectionModel;

/**
 * Selection model for tables that allow no selection: every attempt to select is ignored, so the
 * selection stays empty.
 */
class Book extends DefaultListSelectionModel {

    @Override
    public void setSelectionInterval(int index0, int index1) {
        clearSelection();
    }

    @Override
    public void addSelectionInterval(int index0, int index1) {
        clearSelection();
    }

    @Override
    public boolean isSelectedIndex(int index) {
        return false;
    }

    @Override
    public boolean isSelectionEmpty() {
        return true;
    }
}
