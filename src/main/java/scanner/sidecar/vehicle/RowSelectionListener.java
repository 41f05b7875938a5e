/*
 * Callbacks for a selected row, a changed row range and a changed cell with its display type.
 */
package scanner.sidecar.vehicle;

import scanner.DisplayType;

public interface RowSelectionListener {
    void onRowSelected(int row);

	void onRangeChanged(int minRow, int maxRow);

	void onCellChanged(final int row,final int col, final DisplayType type);
}
