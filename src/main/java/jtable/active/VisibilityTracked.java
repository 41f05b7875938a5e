/*
 * Lets a table model report its tracking mode and receive the first and last visible rows of a
 * table.
 */
package jtable.active;

import javax.swing.JTable;

public interface VisibilityTracked
{
	default IVisibilityTrackingTableModel.VisibilityTrackingMode getVisibilityMode() { return getVisibilityTrackingMode(); }
	default IVisibilityTrackingTableModel.VisibilityTrackingMode getVisibilityTrackingMode() { return getVisibilityMode(); }
	void setRowRange(JTable table, int start, int end, boolean refresh);
}
