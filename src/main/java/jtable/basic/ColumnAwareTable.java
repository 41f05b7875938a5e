/*
 * A JTable that can answer a ColumnsChangedEvent update by repainting only the span of cells it
 * names, without running the full tableChanged handling. The shortcut runs only when
 * supportsColumnsChangedEvent returns true; in this class it returns false, so every event goes to
 * JTable.
 */
package jtable.basic;

import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class ColumnAwareTable extends JTable {

	public boolean supportsColumnsChangedEvent() {
		return false;
	}


	public ColumnAwareTable() {
		super();
	}

	public ColumnAwareTable(TableModel tableModel) {
		super(tableModel);
	}

	public ColumnAwareTable(TableModel tableModel, TableColumnModel columnModel) {
		super(tableModel, columnModel);
	}


	@Override
	public void tableChanged(TableModelEvent e) {
		if ( supportsColumnsChangedEvent() ) {
			// Only UPDATE events of the column-range subclass take the shortcut; every other event
			// still reaches JTable's own handling.
			if ( e.getType() == TableModelEvent.UPDATE && e instanceof ColumnsChangedEvent) {
				repaintColumnRange( (ColumnsChangedEvent)e);
				return;
			}
		}
		super.tableChanged(e);
	}

	private void repaintColumnRange( ColumnsChangedEvent e) {

		int minColIndex = e.getFirstColumn();
		int maxColIndex = e.getLastColumn();
		int rowIndex = e.getFirstRow();
		Rectangle minColRect = getCellRect( rowIndex, minColIndex, false);
		Rectangle maxColRect = getCellRect( rowIndex, maxColIndex, false);
		Rectangle unionRect = new Rectangle();
		unionRect.height = getRowHeight();
		unionRect.x = minColRect.x;
		unionRect.y = minColRect.y;
		// Spans from the left edge of the first column to the right edge of the last: first x=50,
		// last x=150 with width 60 gives 150-50+60=160.
		unionRect.width = maxColRect.x - unionRect.x + maxColRect.width;
		repaint( unionRect.x, unionRect.y, unionRect.width, unionRect.height );
	}

}
