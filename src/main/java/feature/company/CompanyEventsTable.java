package feature.company;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import java.util.List;

import feature.company.events.data.CompanyEvent;
import feature.company.events.data.EventRows;
import feature.company.events.data.PlaceholderEvent;

import jcolumn.sort.MissingContractDetailsColumn;
import jcolumn.sort.ComparatorFactory;
import jcolumn.sort.SortContext;

import jtable.basic.CellContext;
import jtable.basic.ColumnLayout2;
import jtable.basic.IColumn;
import jtable.basic.RowCollection;
import jtable.basic.TableCellRendererBase;
import jtable.basic.TableView;

/**
 * Table model for company events
 */
public class CompanyEventsTable<ICompanyEvent> extends CellContext<ICompanyEvent> implements SortContext {

    private TableColumnModel columnModel;
    /**
     * Sorting starts on the date column. setColumnData replaces this chain.
     */
    private MissingContractDetailsColumn sorter = new MissingContractDetailsColumn<>(CompanyEventsView.dateColumn.forModel(this));
    
    public TableColumnModel getColumnModel(){
        return columnModel;
    }
    
    public CompanyEventsTable(ColumnLayout2 columnLayout) {
        super(columnLayout);
        columnModel = columnLayout.toColumnModel();
    }

    @Override
    protected RowCollection<ICompanyEvent> createRows() {
        return new EventRows<ICompanyEvent>(this);
    }

    @Override
    public MissingContractDetailsColumn getColumnData() {
        return sorter;
    }
    
    @Override
    public void setColumnData(MissingContractDetailsColumn sortingChain) {
        this.sorter = sortingChain;
    }
    
    @Override
    public ComparatorFactory comparatorAt(int column) {
        IColumn c = columnAt(column, -1);
        // Without state flags, columns that don't implement ComparatorFactory get NOOP_SORTER and
        // leave row order unchanged.
        return (StateUtil.getFlags() != null || (c instanceof ComparatorFactory)) ? (ComparatorFactory)c : ComparatorFactory.NOOP_SORTER;
    }
    
    @Override
    public boolean isGroupStart(int row) {
        // No row starts a group, so events show as one flat list.
        return false;
    }
    
    @Override
    public void customizeComponent(JTable table, Component comp, int row, int column, boolean selected, boolean focused) {
        super.customizeComponent(table, comp, row, column, selected, focused);
        // Runs after the base customisation, so the table background overrides any background it
        // set, selected cells included.
        comp.setBackground(table.getBackground());
        TableCellRendererBase.markComponent(table, comp);
    }
    
    /** The rows in their sort order. */
    @SuppressWarnings("unchecked")
    public EventRows<ICompanyEvent> getRecords() {
        return (EventRows<ICompanyEvent>) rows();
    }

    public List<ICompanyEvent> getItems() {
        return getRecords();
    }

    /** Index of the event's row; -1 when the table does not show it. */
    public int rowOf(Object event) {
        return getRecords().indexOf(event);
    }

    /** Whether the row shows a real event rather than a placeholder of a day without events. */
    public boolean isEventRow(int row) {
        if (row < 0 || row >= getRecords().size()) {
            return false;
        }
        Object value = getRecords().get(row);
        return value instanceof CompanyEvent && !(value instanceof PlaceholderEvent);
    }

    /** The columns' default widths, in column order. */
    public int[] getColumnSizes() {
        ColumnLayout2 layout = getColumnLayout();
        int[] sizes = new int[layout.size()];
        for (int i = 0; i < sizes.length; i++) {
            sizes[i] = layout.get(i).getPreferredWidth();
        }
        return sizes;
    }

    /** Puts the rows back in sort order and redraws them; the table keeps its selection. */
    public void reload() {
        getRecords().resort();
        if (getRowCount() > 0) {
            fireTableRowsUpdated(0, getRowCount() - 1);
        }
    }

    /**
     * Passes a mouse event on to the table model's handling.
     */
    void dispatchMouse(TableView table, int column, int row, MouseEvent evt) {
        onMouseEvent(table, column, row, evt);
    }
}
