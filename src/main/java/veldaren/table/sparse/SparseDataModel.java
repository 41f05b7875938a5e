package veldaren.table.sparse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

import jclient.OrderRow;
import jcolumn.AttributeColumn;
import jcolumn.Column;
import jcolumn.Columns;
import jcolumn.Layout;
import jtable.basic.CellContext;
import norrivio.Attribute;
import pelbetec.HotkeyMouseEvent;
import veldaren.table.sparse.SparseTableModel.SparseTableLayoutStyle;

/**
 * Table model of a sparse table: the columns of a layout placed on a grid of cells, all showing
 * the one active row of the order entry table. A horizontal layout puts every column in one grid
 * row, a vertical one gives each column its own grid row.
 */
public class SparseDataModel extends AbstractTableModel {

	private final SparseTableLayoutStyle style;
	private final OrderEntryTable settings;
	private final List<List<Column>> grid = new ArrayList<>();
	private final List<RowHotkeyListener> hotkeyListeners = new CopyOnWriteArrayList<>();
	private Layout layout;
	private SelectionHandler selectionHandler;
	private SparseEditorModel editorModel;
	private boolean destroyed;

	public SparseDataModel(SparseTableLayoutStyle style, Layout layout, OrderEntryTable settings) {
		this.style = style;
		this.settings = settings != null ? settings : new OrderEntryTable();
		this.settings.setDataModel(this);
		setLayout(layout);
	}

	public SparseTableLayoutStyle getStyle() {
		return style;
	}

	/** The order entry table whose row the cells show. */
	public OrderEntryTable getSettings() {
		return settings;
	}

	public Layout getLayout() {
		return layout;
	}

	/** Replaces the layout and rebuilds the grid of cells from its shown columns. */
	public void setLayout(Layout layout) {
		this.layout = layout;
		settings.setLayout(layout);
		rebuild();
	}

	/** Places the layout's shown columns on the grid. */
	public void rebuild() {
		grid.clear();
		Columns columns = layout != null ? layout.getColumns() : null;
		boolean vertical = layout != null && layout.getOrientation() != null && layout.getOrientation().vertical()
				&& (style == null || style.supportLayoutOrientation());
		if (columns != null) {
			List<Column> line = new ArrayList<>();
			for (Column column : columns) {
				if (column == null || !column.shown()) {
					continue;
				}
				if (vertical) {
					List<Column> single = new ArrayList<>();
					single.add(column);
					grid.add(single);
				} else {
					line.add(column);
				}
			}
			if (!vertical && !line.isEmpty()) {
				grid.add(line);
			}
		}
		fireTableStructureChanged();
	}

	public Columns getColumns() {
		return layout != null ? layout.getColumns() : null;
	}

	@Override
	public int getRowCount() {
		return grid.size();
	}

	@Override
	public int getColumnCount() {
		int count = 0;
		for (List<Column> line : grid) {
			count = Math.max(count, line.size());
		}
		return count;
	}

	@Override
	public String getColumnName(int column) {
		Column col = getColumnAt(0, column);
		return col != null ? col.getHeaderText() : super.getColumnName(column);
	}

	/** The column placed at the cell; null for an empty cell. */
	public Column getColumnAt(int row, int column) {
		if (row < 0 || row >= grid.size()) {
			return null;
		}
		List<Column> line = grid.get(row);
		return column >= 0 && column < line.size() ? line.get(column) : null;
	}

	public Column columnAt(int row, int column) {
		return getColumnAt(row, column);
	}

	/** The grid row holding the column; -1 when the column is not placed. */
	public int getRow(Column column) {
		for (int r = 0; r < grid.size(); r++) {
			if (grid.get(r).contains(column)) {
				return r;
			}
		}
		return -1;
	}

	public int rowOf(Column column) {
		return getRow(column);
	}

	/** The grid column holding the column; -1 when the column is not placed. */
	public int getColumnIndex(Column column) {
		for (List<Column> line : grid) {
			int index = line.indexOf(column);
			if (index >= 0) {
				return index;
			}
		}
		return -1;
	}

	public int columnOf(Column column) {
		return getColumnIndex(column);
	}

	public int indexOf(Column column) {
		return getColumnIndex(column);
	}

	public int columnIndex(Column column) {
		return getColumnIndex(column);
	}

	/** Number of cells in the grid row holding the column. */
	public int columnCount(Column column) {
		int row = getRow(column);
		return row >= 0 ? grid.get(row).size() : 0;
	}

	/** The first placed column showing the attribute. */
	public Column getColumn(Attribute attribute) {
		if (attribute == null) {
			return null;
		}
		for (List<Column> line : grid) {
			for (Column column : line) {
				if (column instanceof AttributeColumn && attribute.equals(((AttributeColumn<?>) column).getAttribute())) {
					return column;
				}
			}
		}
		return null;
	}

	/** The row every cell shows. */
	public OrderRow getRow() {
		return settings.getRowData();
	}

	public OrderRow getActiveRow() {
		return getRow();
	}

	public OrderRow getOrderRow() {
		return getRow();
	}

	/** The row shown in the cell; the same active row for every cell. */
	public OrderRow getRow(int row, int column) {
		return getRow();
	}

	public OrderRow getCell(int row, int column) {
		return getRow();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Object getCellValue(int row, int column) {
		Column col = getColumnAt(row, column);
		OrderRow value = getRow();
		return col == null || value == null ? null : col.getCellValue((CellContext) settings, value);
	}

	@Override
	public Object getValueAt(int row, int column) {
		return getCellValue(row, column);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public boolean isCellEditable(int row, int column) {
		Column col = getColumnAt(row, column);
		OrderRow value = getRow();
		return settings.isEditable() && col != null && value != null && col.isEditable((CellContext) settings, value);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void setValueAt(Object value, int row, int column) {
		Column col = getColumnAt(row, column);
		OrderRow target = getRow();
		if (col != null && target != null) {
			col.setValue((CellContext) settings, target, value);
			fireTableCellUpdated(row, column);
		}
	}

	/** The editor the column gives for the active row. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public TableCellEditor cellEditorAt(int row, int column) {
		Column col = getColumnAt(row, column);
		OrderRow value = getRow();
		TableCellEditor editor = col == null || value == null ? null : col.getEditor((CellContext) settings, value);
		return editorModel == null || editor == null ? editor : editorModel.editorFor(col, value, editor);
	}

	/** Sets the model that adapts the columns' editors; null shows them as they are. */
	public void setEditorModel(SparseEditorModel editorModel) {
		this.editorModel = editorModel;
	}

	public SparseEditorModel getEditorModel() {
		return editorModel;
	}

	public SelectionHandler getSelectionHandler() {
		return selectionHandler;
	}

	/** The handler told when a cell is selected; null for none. */
	public void setSelectionHandler(SelectionHandler handler) {
		selectionHandler = handler;
	}

	/** Tells the selection handler the cell was selected. */
	public void fireCellSelected(int row, int column) {
		SelectionHandler handler = selectionHandler;
		if (handler != null) {
			handler.cellSelected(getColumnAt(row, column), getRow());
		}
	}

	public void addHotkeyListener(RowHotkeyListener listener) {
		hotkeyListeners.add(listener);
	}

	public void removeHotkeyListener(RowHotkeyListener listener) {
		hotkeyListeners.remove(listener);
	}

	/** Hands a mouse hotkey to the listeners with the active row. */
	public void dispatch(HotkeyMouseEvent event) {
		OrderRow row = getRow();
		for (RowHotkeyListener listener : hotkeyListeners) {
			listener.handleHotkey(row, event);
		}
	}

	public boolean isDestroyed() {
		return destroyed;
	}

	/** Drops the grid and the listeners. */
	public void destroy() {
		destroyed = true;
		grid.clear();
		hotkeyListeners.clear();
		selectionHandler = null;
	}
}
