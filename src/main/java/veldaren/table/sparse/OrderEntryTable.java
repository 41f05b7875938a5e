package veldaren.table.sparse;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import jclient.OrderRow;
import jcolumn.Column;
import jcolumn.quotedetails.AbstractQuoteDetailsColumn;
import jcolumn.quotedetails.QuoteDetailsSizing;
import jtable.row.BaseRowTable;

/**
 * Row model behind a sparse table: it holds the one row the cells show (the order being entered,
 * or the quote shown), the editor of that row, the selected cell and the sizing shared by the
 * quote details columns. Columns get it as their cell context.
 */
public class OrderEntryTable extends BaseRowTable {

	private final SparseSelection selection = new SparseSelection();
	private final ComplexSelectionCallback selectionCallback = new ComplexSelectionCallback();
	private final QuoteDetailsSizing sizing = new QuoteDetailsSizing();
	private SparseDataModel dataModel;
	private SparseTable sparseTable;
	private FlowLineEditor editor;
	private OrderRow rowData;
	private boolean editable = true;

	public OrderEntryTable() {
	}

	@Override
	public Column getColumnFor(int column, int row, OrderRow rowValue) {
		return dataModel != null ? dataModel.getColumnAt(row, column) : null;
	}

	/** The one row of a sparse table is always visible; a refresh repaints its cells. */
	public void setRowRange(JTable table, int start, int end, boolean refresh) {
		if (refresh && dataModel != null) {
			dataModel.fireTableDataChanged();
		}
	}

	public SparseDataModel getDataModel() {
		return dataModel;
	}

	void setDataModel(SparseDataModel dataModel) {
		this.dataModel = dataModel;
	}

	/** The sparse table showing this model; null until one is made over it. */
	@Override
	public SparseTable getTable() {
		return sparseTable;
	}

	public SparseTable table() {
		return sparseTable;
	}

	public SparseTable getSparseTable() {
		return sparseTable;
	}

	public void setTable(SparseTable table) {
		sparseTable = table;
	}

	/** The table, whose colours and font type style the cells. */
	public SparseTable getStyle() {
		return sparseTable;
	}

	/** The component the cells are painted on. */
	public Component getHostComponent() {
		return sparseTable;
	}

	/** The panel holding the table. */
	public Component getOwnerComponent() {
		return sparseTable != null ? sparseTable.getParent() : null;
	}

	/** The editor row; its row becomes the shown row. */
	public void setEditor(FlowLineEditor editor) {
		this.editor = editor;
		if (editor != null) {
			setRowData(editor);
		}
	}

	public FlowLineEditor getEditor() {
		return editor;
	}

	/** The row every cell shows: the one set, else the first row of the model. */
	public OrderRow getRowData() {
		if (rowData != null) {
			return rowData;
		}
		return getRowCount() > 0 ? getRow(0) : null;
	}

	/** Shows the row in every cell and repaints the table. */
	public void setRowData(OrderRow row) {
		rowData = row;
		if (row != null) {
			row.setRowTable(this);
		}
		if (dataModel != null) {
			dataModel.fireTableDataChanged();
		}
	}

	public boolean isEditable() {
		return editable;
	}

	/** Allows or stops editing of the cells; a running edit is stopped. */
	public void setEditable(boolean editable) {
		this.editable = editable;
		if (!editable && sparseTable != null && sparseTable.isEditing()) {
			SwingUtilities.invokeLater(new EditStopTask(sparseTable));
		}
	}

	public SparseSelection getSelection() {
		return selection;
	}

	public ComplexSelectionCallback getSelectionCallback() {
		return selectionCallback;
	}

	public QuoteDetailsSizing getSizing() {
		return sizing;
	}

	/** Grows the shared sizing to the column's width so all cells line up. */
	public void updateSizing(AbstractQuoteDetailsColumn column) {
		if (column == null) {
			return;
		}
		sizing.setWidth(Math.max(sizing.getWidth(), column.getWidth()));
	}

	/** Stops the edit of a table that no longer allows editing. */
	private static final class EditStopTask implements Runnable {
		private final SparseTable table;

		EditStopTask(SparseTable table) {
			this.table = table;
		}

		@Override
		public void run() {
			if (table.getCellEditor() != null) {
				table.getCellEditor().stopCellEditing();
			}
		}
	}
}
