package veldaren.table.sparse;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import jcolumn.Columns;
import trader.common.quote.QuoteSource;

/**
 * Sparse table of an order entry row: it can show a given number of rows, offers a popup menu of
 * the layout's columns and takes its prices from a quote source.
 */
public class OrderSparseTable extends SparseTable {

	private boolean popupEnabled;
	private int visibleRows = 1;
	private QuoteSource quoteSource;

	public OrderSparseTable(SparseDataModel model) {
		super(model);
	}

	/** The columns of the layout the cells are placed from. */
	public Columns getColumnSet() {
		return getDataModel().getColumns();
	}

	/** Places the cells again after the layout's columns changed. */
	public void updateColumns() {
		refreshLayout();
	}

	/** Repaints the cells with the row's current values. */
	public void refresh() {
		getDataModel().fireTableDataChanged();
	}

	/** Number of grid rows the table shows. */
	public int getVisibleRowCount() {
		return getRowCount();
	}

	/** True while a column is being resized or moved by the user. */
	public boolean isAdjusting() {
		return getTableHeader() != null && (getTableHeader().getResizingColumn() != null
				|| getTableHeader().getDraggedColumn() != null) || isEditing();
	}

	public boolean isPopupEnabled() {
		return popupEnabled;
	}

	/** Whether a right click opens the popup menu of the table. */
	private boolean embedded;

	/** Whether the table is shown inside another panel: then it draws no background or grid of its own. */
	public boolean isEmbedded() {
		return embedded;
	}

	public void setEmbedded(boolean embedded) {
		this.embedded = embedded;
		setOpaque(!embedded);
		setGridVisible(!embedded);
		repaint();
	}

	public void setPopupEnabled(boolean enabled) {
		popupEnabled = enabled;
	}

	public int getVisibleRows() {
		return visibleRows;
	}

	/** The number of rows the table is sized to show. */
	public void setVisibleRows(int rows) {
		visibleRows = Math.max(1, rows);
		revalidate();
	}

	@Override
	public java.awt.Dimension getPreferredScrollableViewportSize() {
		java.awt.Dimension d = super.getPreferredScrollableViewportSize();
		return new java.awt.Dimension(d.width, visibleRows * getRowHeight());
	}

	public QuoteSource getQuoteSource() {
		return quoteSource;
	}

	/** The source of the prices shown in the cells; repaints with them. */
	public void setQuoteSource(QuoteSource quoteSource) {
		this.quoteSource = quoteSource;
		getDataModel().fireTableDataChanged();
	}

	@Override
	protected void processMouseEvent(MouseEvent e) {
		if (popupEnabled && e.isPopupTrigger() && getComponentPopupMenu() != null) {
			JPopupMenu menu = getComponentPopupMenu();
			menu.show(this, e.getX(), e.getY());
			e.consume();
			return;
		}
		if (popupEnabled && e.getID() == MouseEvent.MOUSE_PRESSED && SwingUtilities.isRightMouseButton(e)) {
			changeSelection(rowAtPoint(e.getPoint()), columnAtPoint(e.getPoint()), false, false);
		}
		super.processMouseEvent(e);
	}
}
