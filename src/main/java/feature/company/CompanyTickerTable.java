/*
 * Single-selection Swing table of company tickers whose double-click reports the clicked row to
 * one registered listener, and whose sort keeps the selected ticker selected. The model supplies
 * the columns and widths and receives a ticker-specific sort column. Sorting reloads the model
 * fully when it is unsorted and only refreshes the sort otherwise. The selection is remembered as
 * the row object and found again by identity after the rows change.
 */
package feature.company;

import java.awt.event.MouseEvent;
import java.util.Collections;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jcolumn.sort.Sortable;
import jcolumn.sort.SortPanelFactory;

import belvalio.IContentProvider;

import jtable.basic.TableCellRendererBase;

import trader.common.ui.ProfilableJtsTable;

public class CompanyTickerTable extends ProfilableJtsTable implements Sortable {

	private static final String SEARCH_TITLE = "CompanyTickerSearchTable";
	/**
	 * Only one listener is held, and a later call replaces it. It is notified on double-clicks,
	 * not by the selection model.
	 */
	private ListSelectionListener m_selectionListener;

	public void selectionListener(final ListSelectionListener listener)
	{
		m_selectionListener = listener;
	}

	/** The table's model, which is its sort context. */
	static CompanyModel sortContextOf(CompanyTickerTable table) {
		return table.model();
	}

	private CompanyModel model() {
		return (CompanyModel) getModel();
	}

	public CompanyTickerTable(IContentProvider provider, final CompanyModel model) {
		super(model, model.getColumnModel(), provider, SEARCH_TITLE, model.getColumnWidths());

		getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getTableHeader().setReorderingAllowed(false);
		model.addTableModelListener(new TickerTableModelListener(this, model));
		TableCellRendererBase.applyColumnSelection(this, false);
		setBorder(null);
		model().setSortColumn(new CompanyTickerSortColumn(this));
		SortPanelFactory.create(this);
	}
	
	private Filter2 selectedRow()
	{
		return model().getRowAt(getSelectedRow(), -1);
	}
	
	private void restoreSelection(Filter2 selected)
	{
		if(selected == null) return;
		
		CompanyModel model = model();
		
		for(int i = 0; i < getRowCount(); i++)
		{
			Filter2 ticker = model.getRowAt(i, -1);
			
			// Rows are matched by reference, not equals, and the search stops at the first hit.
			// Under single selection mode, adding an interval replaces the previous selection.
			if(ticker == selected) { getSelectionModel().addSelectionInterval(i, i); break; }
		}
	}
	
	@Override protected void onLeftMouseDblClicked(MouseEvent mouseEvent)
	{
		onRowSelected(rowAtPoint(mouseEvent.getPoint()));
	}

	private void onRowSelected(int row) {
		if (row < 0 || row >= getRowCount() || m_selectionListener == null) return;
		// The event is built with the same first and last index and is not adjusting, so the
		// listener gets exactly the double-clicked row.
		m_selectionListener.valueChanged(new ListSelectionEvent(this, row, row, false));
	}

	/** Fits each column to the widest of its header and cells. */
	public void packColumns()
	{
		for (int col = 0; col < getColumnCount(); col++)
		{
			TableColumn column = getColumnModel().getColumn(col);
			int width = column.getMinWidth();
			TableCellRenderer header = column.getHeaderRenderer() != null ? column.getHeaderRenderer() : getTableHeader().getDefaultRenderer();
			width = Math.max(width, header.getTableCellRendererComponent(this, column.getHeaderValue(), false, false, -1, col).getPreferredSize().width);
			for (int row = 0; row < getRowCount(); row++)
			{
				width = Math.max(width, prepareRenderer(getCellRenderer(row, col), row, col).getPreferredSize().width);
			}
			// The width is the largest of the minimum width, the header and every rendered cell,
			// plus intercell spacing and 4 pixels. For example, a minimum of 15, a header of 60, a
			// widest cell of 90 and spacing of 1 give 95.
			column.setPreferredWidth(width + getIntercellSpacing().width + 4);
		}
	}

	@Override public void sort()
	{
		// The selected row is saved before the model reorders rows, so it can be selected again
		// afterwards.
		Filter2 selected = selectedRow();
		
		if(!model().isSorted()) {
			model().reloadAll();
		}

		else
			model().refreshSort();
		if(getRowCount() > 0) model().fireTableRowsUpdated(0, getRowCount() - 1);
		
		restoreSelection(selected);
	}
	
}
