package jtable.basic;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * An update of a span of columns in one row. A ColumnAwareTable that supports it repaints just
 * that span instead of the whole row.
 */
public class ColumnsChangedEvent extends TableModelEvent {

	private static final long serialVersionUID = 1L;

	private final int lastColumn;

	public ColumnsChangedEvent( TableModel source, int row, int firstColumn, int lastColumn) {
		super( source, row, row, firstColumn, UPDATE);
		this.lastColumn = Math.max( firstColumn, lastColumn);
	}

	public int getFirstColumn() {
		return getColumn();
	}

	public int getLastColumn() {
		return lastColumn;
	}
}
