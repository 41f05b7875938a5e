/*
 * Decides whether a column counts as a sidecar column: false when the table or column is null, and
 * true for every column of any table other than SidecarScannerTable.
 */
package jcolumn;

import scanner.sidecar.SidecarScannerTable;

import jtable.basic.TableView;

public class SidecarColumnChecker {

    public static boolean isSidecarColumn(TableView<?> table, Column column) {
        if (table == null || column == null) {
            return false;
        }

        // in the sidecar scanner only column 59 qualifies
        if (table instanceof SidecarScannerTable) {
            return column.getColumnId() == 59;
        }

        return true;
    }
}
