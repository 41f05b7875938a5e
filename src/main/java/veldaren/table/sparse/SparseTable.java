package veldaren.table.sparse;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import feature.font.FontType;
import trader.common.quote.TickerQuote;
import feature.mdbuttons.OverlineFactory;
import app.marketdata.MarketDataType;
import jclient.record.KeepAlivePreference;
import jtable.jtsrow.JtsRow;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineModel;
import jcolumn.Column;

/**
 * Table whose cells are the columns of a layout placed on a grid, all showing one row: an order
 * being entered or a quote. Subclasses size the cells, pick the font and decide what is editable.
 */
public class SparseTable extends JTable {

	/** How rows stretch to fill the table's height. */
	public enum ElasticRowMode {
		/** Rows keep their height. */
		NONE,
		/** The last row takes the remaining height. */
		LAST,
		/** All rows share the height evenly. */
		ALL
	}

	private final SparseDataModel dataModel;
	private ElasticRowMode elasticRowMode = ElasticRowMode.NONE;
	private boolean hoverEnabled = true;
	private boolean active;
	private boolean paintEnabled = true;
	private boolean autoSizing = true;
	private boolean editOnClick;
	private boolean ready;
	private boolean destroyed;
	private int hoverRow = -1;
	private int hoverColumn = -1;
	private int[] rowOffsets;
	private TickerQuote quote;

	public SparseTable(SparseDataModel model) {
		super(model);
		this.dataModel = model;
		model.getSettings().setTable(this);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setCellSelectionEnabled(true);
		setTableHeader(null);
		setFillsViewportHeight(false);
		ready = true;
	}

	public SparseDataModel getDataModel() {
		return dataModel;
	}

	public SparseDataModel getSparseModel() {
		return dataModel;
	}

	/** The model placing the columns on the grid. */
	public SparseDataModel getLayoutModel() {
		return dataModel;
	}

	/** The row model whose row the cells show. */
	public OrderEntryTable getTable() {
		return dataModel.getSettings();
	}

	/** Takes the mouse hotkeys of the cells and hands them to the row's hotkey listeners. */
	public SparseDataModel getHotkeyHandler() {
		return dataModel;
	}

	public Column getColumnAt(int row, int column) {
		return dataModel.getColumnAt(row, column);
	}

	public FontType getFontType() {
		return FontType.GLOBAL;
	}

	/** Size of one cell; the table's row height and a default width. */
	public Dimension getPreferredCellSize() {
		return new Dimension(75, Math.max(16, getFontMetrics(getFont()).getHeight() + 4));
	}

	/** Whether cells may be edited at all; the row model decides by default. */
	public boolean isEditingEnabled() {
		return dataModel.getSettings().isEditable();
	}

	/** Whether cells react to clicks as buttons rather than editing. */
	public boolean isInteractiveMode() {
		return false;
	}

	/** Whether the table places the column; every column by default. */
	public boolean acceptsColumn(Column column) {
		return column != null;
	}

	/** Called after a column was shown or hidden; lays the cells out again. */
	public void onColumnVisibilityChanged() {
		relayout();
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return isEditingEnabled() && super.isCellEditable(row, column);
	}

	@Override
	public boolean editCellAt(int row, int column, java.util.EventObject e) {
		if (!editOnClick && e instanceof MouseEvent && ((MouseEvent) e).getClickCount() < 2) {
			return false;
		}
		return super.editCellAt(row, column, e);
	}

	@Override
	public TableCellEditor getCellEditor(int row, int column) {
		TableCellEditor editor = dataModel.cellEditorAt(row, convertColumnIndexToModel(column));
		return editor != null ? editor : super.getCellEditor(row, column);
	}

	@Override
	public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
		super.changeSelection(rowIndex, columnIndex, toggle, extend);
		Column column = dataModel.getColumnAt(rowIndex, convertColumnIndexToModel(columnIndex));
		SparseSelection selection = getSelection();
		selection.setColumn(column);
		if (column != null) {
			Rectangle cell = getCellRect(rowIndex, columnIndex, false);
			selection.setBounds(cell, getWidth() - cell.x - cell.width);
			dataModel.fireCellSelected(rowIndex, convertColumnIndexToModel(columnIndex));
		}
	}

	public SparseSelection getSelection() {
		return dataModel.getSettings().getSelection();
	}

	public void setElasticRowMode(ElasticRowMode mode) {
		elasticRowMode = mode != null ? mode : ElasticRowMode.NONE;
		relayout();
	}

	public ElasticRowMode getElasticRowMode() {
		return elasticRowMode;
	}

	/** The table that hosts the cell editors. */
	public SparseTable getEditorPanel() {
		return this;
	}

	/** The row editor of the shown row; null when the row is not being edited. */
	public FlowLineEditor getActiveEditor() {
		return dataModel.getSettings().getEditor();
	}

	/** Ends a running edit, keeping the value typed so far. */
	public void removeEditorOnFocusLost() {
		if (isEditing() && getCellEditor() != null && !getCellEditor().stopCellEditing()) {
			getCellEditor().cancelCellEditing();
		}
	}

	/** Whether the table sits in a scroll pane. */
	public boolean isScrollable() {
		return getParent() instanceof JViewport;
	}

	public boolean isHoverEnabled() {
		return hoverEnabled;
	}

	public void setHoverEnabled(boolean enabled) {
		hoverEnabled = enabled;
		if (!enabled) {
			setHoverCell(-1, -1);
		}
	}

	/** The cell under the mouse, repainting the old and new cell. */
	public void setHoverCell(int row, int column) {
		if (!hoverEnabled) {
			row = -1;
			column = -1;
		}
		if (row == hoverRow && column == hoverColumn) {
			return;
		}
		if (hoverRow >= 0 && hoverColumn >= 0) {
			repaint(getCellRect(hoverRow, hoverColumn, true));
		}
		hoverRow = row;
		hoverColumn = column;
		if (row >= 0 && column >= 0) {
			repaint(getCellRect(row, column, true));
		}
	}

	public int getHoverRow() {
		return hoverRow;
	}

	public int getHoverColumn() {
		return hoverColumn;
	}

	@Override
	protected void processMouseMotionEvent(MouseEvent e) {
		if (e.getID() == MouseEvent.MOUSE_MOVED) {
			Point p = e.getPoint();
			setHoverCell(rowAtPoint(p), columnAtPoint(p));
		}
		super.processMouseMotionEvent(e);
	}

	@Override
	protected void processMouseEvent(MouseEvent e) {
		if (e.getID() == MouseEvent.MOUSE_EXITED) {
			setHoverCell(-1, -1);
		}
		super.processMouseEvent(e);
	}

	public boolean isActive() {
		return active;
	}

	/** An active table shows live data; an inactive one stops editing. */
	public void setActive(boolean active) {
		this.active = active;
		if (!active) {
			removeEditorOnFocusLost();
		}
		repaint();
	}

	public void setAutoSizing(boolean autoSizing) {
		this.autoSizing = autoSizing;
		setAutoResizeMode(autoSizing ? AUTO_RESIZE_ALL_COLUMNS : AUTO_RESIZE_OFF);
	}

	public boolean isAutoSizing() {
		return autoSizing;
	}

	public void setGridVisible(boolean visible) {
		setShowGrid(visible);
		setIntercellSpacing(visible ? new Dimension(1, 1) : new Dimension(0, 0));
	}

	/** Whether one click starts editing a cell. */
	public void setEditOnClick(boolean editOnClick) {
		this.editOnClick = editOnClick;
	}

	public boolean isEditOnClick() {
		return editOnClick;
	}

	/** Gap painted after the cell. */
	public int getCellSpacing(int row, int column) {
		return getIntercellSpacing().width;
	}

	/** Sets every column to its layout width, or the preferred cell width for columns without one. */
	public void recomputeSizes() {
		int defaultWidth = getPreferredCellSize().width;
		for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
			TableColumn tc = getColumnModel().getColumn(i);
			int width = defaultWidth;
			for (int row = 0; row < dataModel.getRowCount(); row++) {
				Column column = dataModel.getColumnAt(row, tc.getModelIndex());
				if (column != null && column.getWidth() > 0) {
					width = Math.max(width == defaultWidth ? 0 : width, column.getWidth());
				}
			}
			tc.setPreferredWidth(width);
			if (!autoSizing) {
				tc.setWidth(width);
			}
		}
		int height = getPreferredCellSize().height;
		if (height > 0 && (height != getRowHeight()
				|| getRowCount() > 0 && getRowHeight(getRowCount() - 1) != height)) {
			setRowHeight(height);
		}
	}

	/** Places the cells again after the layout changed. */
	public void relayout() {
		if (destroyed) {
			return;
		}
		recomputeSizes();
		if (elasticRowMode != ElasticRowMode.NONE && getRowCount() > 0 && getParent() != null) {
			int free = getParent().getHeight() - getRowCount() * getRowHeight();
			if (free > 0) {
				if (elasticRowMode == ElasticRowMode.LAST) {
					setRowHeight(getRowCount() - 1, getRowHeight() + free);
				} else {
					setRowHeight(getRowHeight() + free / getRowCount());
				}
			}
		}
		revalidate();
		repaint();
	}

	public void refreshLayout() {
		dataModel.rebuild();
		relayout();
	}

	/** Rebuilds the cells from the layout. */
	public void updateRows() {
		refreshLayout();
	}

	/** Drops the edit, the selection and the hover and repaints. */
	public void resetContent() {
		removeEditorOnFocusLost();
		getSelection().setColumn(null);
		clearSelection();
		setHoverCell(-1, -1);
		dataModel.fireTableDataChanged();
	}

	/** Painting off keeps the table blank while it is being filled. */
	public void setPaintEnabled(boolean enabled) {
		paintEnabled = enabled;
		if (enabled) {
			repaint();
		}
	}

	public boolean isPaintEnabled() {
		return paintEnabled;
	}

	@Override
	public void paint(Graphics g) {
		if (paintEnabled) {
			super.paint(g);
		}
	}

	public boolean isReady() {
		return ready && !destroyed;
	}

	/** The builder of the table's overline of the data type: top of book data, cached values accepted. */
	public OverlineModel<JtsRow> createOverlineModel(OverlineDataType type) {
		return OverlineFactory.create(type, MarketDataType.TOP, KeepAlivePreference.CACHE_IS_OK, false);
	}

	/** The quote the cells show; null while they show an order being entered. */
	public TickerQuote getQuote() {
		return quote;
	}

	/** Shows the quote in the cells and repaints them. */
	public void setQuote(TickerQuote quote) {
		this.quote = quote;
		if (!destroyed) {
			dataModel.fireTableDataChanged();
		}
	}

	public void destroy() {
		destroyed = true;
		removeEditorOnFocusLost();
		dataModel.destroy();
	}

	/** Horizontal scroll position of the table's viewport; 0 outside a scroll pane. */
	public int getScrollOffset(int row, int column) {
		return getParent() instanceof JViewport ? ((JViewport) getParent()).getViewPosition().x : 0;
	}

	/** Sets per-row horizontal offsets of the cells; null removes them. */
	public void setRowOffsets(int[] offsets) {
		rowOffsets = offsets != null ? offsets.clone() : null;
		repaint();
	}

	public boolean hasRowOffsets() {
		return rowOffsets != null;
	}

	public int getRowOffset(int row, int column) {
		return rowOffsets != null && row >= 0 && row < rowOffsets.length ? rowOffsets[row] : 0;
	}

	/** Bounds of the cell at the point, shifted by its row offset; null off any cell. */
	public Rectangle cellBounds(Point p, boolean includeSpacing) {
		int row = rowAtPoint(p);
		int column = columnAtPoint(p);
		if (row < 0 || column < 0) {
			return null;
		}
		Rectangle r = getCellRect(row, column, includeSpacing);
		r.x += getRowOffset(row, column);
		return r;
	}

	public Rectangle rectAt(Point p, boolean includeSpacing) {
		return cellBounds(p, includeSpacing);
	}
}
