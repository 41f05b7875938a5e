package feature.company;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import feature.company.events.data.EventRows;

import jcolumn.sort.ColumnData;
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
     * Sorting starts on the title column. setColumnData replaces this chain.
     */
    private ColumnData sorter = new ColumnData<>(CompanyEventsView.titleColumn.forModel(this));
    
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
    public ColumnData getColumnData() {
        return sorter;
    }
    
    @Override
    public void setColumnData(ColumnData sortingChain) {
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
    
    /**
     * Passes a mouse event on to the table model's handling.
     */
    void dispatchMouse(TableView table, int column, int row, MouseEvent evt) {
        onMouseEvent(table, column, row, evt);
    }
}
