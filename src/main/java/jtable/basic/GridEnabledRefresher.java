package jtable.basic;

import javax.swing.JTable;

class GridEnabledRefresher
implements CtciLoginThread {
    GridEnabledRefresher() {
    }

    @Override
    public void refresh(JTable table) {
        // With flags present, only GridFollowingTable tables are restyled, using the current
        // global flag.
        int[] cellFlags = CellContext.getFlags();
        if (cellFlags != null && !(table instanceof GridFollowingTable)) {
            return;
        }
        TableGridManager.applyGridStyle(table, TableGridManager.getGridEnabled());
    }
}
