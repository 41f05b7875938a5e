/*
 * Shows contract search results over a ContractModel, with single-row selection and fixed column
 * order. A double-click reports its row to one external selection listener. sort re-sorts the
 * model, or refreshes it when it is unsorted, and then selects the same RowItem object again.
 * Crypto tooltips from the model use one ESGDisplayConfig, created on first use and placed under
 * the first column's cell.
 */
package feature.company;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.JToolTip;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jclient.page.PageLookup;

import jcolumn.sort.Sortable;
import jcolumn.sort.SortPanelFactory;

import feature.ui.ESGDisplayConfig;
import feature.ui.IconTooltipLabel;

import belvalio.IContentProvider;

import jtable.basic.TableCellRendererBase;

import trader.common.ui.ProfilableJtsTable;

public class ContractTable extends ProfilableJtsTable implements Sortable {
	private static final String TABLE_NAME = "ContractSearchTable";
	/**
	 * Fired only by double-clicks, not by changes in the selection model.
	 */
	private ListSelectionListener m_selectionListener;
	/**
	 * Built with the symbol of the first crypto tooltip and reused for later ones.
	 */
	private ESGDisplayConfig m_cryptoTooltip;
	
	public void selectionListener(ListSelectionListener selectionListener) {
		m_selectionListener = selectionListener;
	}
	
	/** The table's model, which is its sort context. */
	static ContractModel sortContextOf(ContractTable table) {
		return table.model();
	}

	private ContractModel model() {
		return (ContractModel)getModel();
	}

	@SuppressWarnings("rawtypes")
	public ContractTable(IContentProvider settings, ContractModel model) {
        super(model, model.getColumnModel(), settings, TABLE_NAME, model.getColumnWidths());
        getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        getTableHeader().setReorderingAllowed(false);
    	// HtmlEditor is registered before the sort column exists, so it hears every model change
    	// from then on.
    	model.addTableModelListener(new HtmlEditor(this, model));
        TableCellRendererBase.applyColumnSelection(this, false);
        setBorder(null);
        
        // Set after the super constructor has installed the model, which model() casts to
        // ContractModel.
        this.model().setSortColumn(new ContractSortColumn(this));
        SortPanelFactory.create(this);
        
	}
	
	@Override
	public JToolTip createToolTip() {
		if (m_cryptoTooltip != null) {
			// The earlier crypto tooltip is turned off first and turned on again only when this
			// one is crypto.
			m_cryptoTooltip.setActive(false);
		}
		PageLookup info = model().getTooltip();
	    if (info == null) {
	         return super.createToolTip();
	    }
	    if (info.isCrypto()) {
	        if (m_cryptoTooltip == null) {
	        	m_cryptoTooltip = IconTooltipLabel.createTooltip(this, String.valueOf(info.getSymbol()));
			}
	        m_cryptoTooltip.setActive(true);
	    	return m_cryptoTooltip;
		}
	    return super.createToolTip();
	}

	@Override
	public Point getToolTipLocation(MouseEvent me) { 
	    PageLookup info = model().getTooltip();	
        if (info == null) {
            return super.getToolTipLocation(me);
        }
        if (info.isCrypto()) {
        	Point point = me.getPoint();
    		int row = rowAtPoint(point);
    	    int col = columnAtPoint(point);
    	    // Only over column 0 is the tooltip placed just below the cell, one pixel left of the
    	    // pointer.
    	    if (col == 0) {
    	    	Rectangle bounds = getCellRect(row, convertColumnIndexToView(col), true);
    	    	return new Point(me.getX()-1, bounds.y+bounds.height);
    	    }
        }
		return super.getToolTipLocation(me); 
	}
	
	private RowItem selectedRow() {
		return model().getRowAt(getSelectedRow(), -1);
	}
	
	private void restoreSelection(RowItem ri) {
		if (ri == null) {
			return;
		}
		ContractModel model = model();
        for (int i = 0; i < getRowCount(); i++) {
           // Rows are matched by identity, so the selection comes back only if the model still
           // holds the same RowItem object.
           if (model.getRowAt(i, -1) == ri) {
        	   getSelectionModel().addSelectionInterval(i, i);
        	   return;
           }
        }
	}

    @Override
    protected void onLeftMouseDblClicked(MouseEvent e) {
    	int row = rowAtPoint(e.getPoint());
    	onRowSelected(row);
    }
    
    private void onRowSelected(int row) {
    	if (row < 0) {
    		return;
    	}
    	// rowAtPoint gives -1 outside any row; rows not below getRowCount are also ignored.
    	if (row < getRowCount() && m_selectionListener != null) {
    		// The event names the row as both first and last index and is not adjusting.
    		m_selectionListener.valueChanged(new ListSelectionEvent(this, row, row, false));
    	}
    }
    
	@Override
	public void sort() {
		// Taken before sorting, since sorting moves rows and changes the selected index.
		RowItem item = selectedRow();
	    if (!model().isSorted()) {
	    	this.model().refresh();
	    } else {
	    	model().applySort();
	    }
		// Guarded because with no rows the last index would be -1.
		if (getRowCount() > 0) model().fireTableRowsUpdated(0, getRowCount() - 1);
		restoreSelection(item);
	}
}
