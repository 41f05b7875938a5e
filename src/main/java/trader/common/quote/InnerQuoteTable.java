package trader.common.quote;

import jclient.Contract2;
import jclient.OrderRow;

import jcolumn.Column;

import jtable.row.BaseRowTable;

import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

import trader.common.data.table.PortfolioDataModel;

/**
 * The rows of a quote panel: one row per contract, in the order the contracts were added. The
 * columns are the shown columns of the model's layout.
 */
public class InnerQuoteTable extends BaseRowTable implements PortfolioDataModel {

    /** The editable combo symbols are typed into. */
    private final JComboBox<String> editorPanel = new JComboBox<String>();
    /** The editor of the symbol cells, working on the editor panel. */
    private final DefaultCellEditor cellEditor = new DefaultCellEditor(editorPanel);
    private final QuoteSymbolEntry symbolEntry = new QuoteSymbolEntry(this);
    private final QuoteTableState stateModel = new QuoteTableState(this);
    /** Where the rows' input goes; the table itself unless another model was set. */
    private PortfolioDataModel inputModel = this;
    /** The row whose symbol cell is being edited; null while none is. */
    private OrderRow pendingRow;
    /** Set while a typed symbol stands for the contract at its home exchange. */
    private boolean stopSuppressed;
    /** Set while a typed symbol is resolved without letting the user pick the product. */
    private boolean editSuppressed;

    public InnerQuoteTable() {
        editorPanel.setEditable(true);
        cellEditor.addCellEditorListener(new CellEditorStopListener(this));
    }

    /** The rows' input goes to the model; null gives it back to the table. */
    public void setInputModel(PortfolioDataModel model) {
        inputModel = model != null ? model : this;
    }

    /** What the table shows at the moment. */
    public QuoteTableState getStateModel() {
        return stateModel;
    }

    /** The editor of the symbol cells. */
    public CellEditor getCellEditor() {
        return cellEditor;
    }

    /** Starts editing the symbol of the row; the typed text goes into it. */
    public void editRow(OrderRow row) {
        pendingRow = row;
    }

    /** A contract picked for a row replaces the row's contract. */
    @Override
    public void onPositionSelected(Contract2 contract, OrderRow row) {
        if (row == null || Contract2.isNull(contract)) {
            return;
        }
        row.setContract(contract);
        fireTableDataChanged();
        stateModel.update();
    }

    static JComboBox<String> getEditorPanel(InnerQuoteTable table) {
        return table.editorPanel;
    }

    static CellEditor getCellEditorOf(InnerQuoteTable table) {
        return table.cellEditor;
    }

    static QuoteSymbolEntry getConfig(InnerQuoteTable table) {
        return table.symbolEntry;
    }

    static PortfolioDataModel getModelOf(InnerQuoteTable table) {
        return table.inputModel;
    }

    static OrderRow getPendingRow(InnerQuoteTable table) {
        return table.pendingRow;
    }

    /** Sets or clears the row being edited. */
    static void setPendingKey(InnerQuoteTable table, OrderRow row) {
        table.pendingRow = row;
    }

    static boolean isStopSuppressed(InnerQuoteTable table) {
        return table.stopSuppressed;
    }

    static void setStopSuppressed(InnerQuoteTable table, boolean suppressed) {
        table.stopSuppressed = suppressed;
    }

    static boolean isEditSuppressed(InnerQuoteTable table) {
        return table.editSuppressed;
    }

    static void setEditSuppressed(InnerQuoteTable table, boolean suppressed) {
        table.editSuppressed = suppressed;
    }

    @Override
    public Column getColumnFor(int column, int row, OrderRow rowValue) {
        return columnModel().visibleColumns().getAt(column);
    }

    /** Rebuilds every row from its contract's current data and shows them again. */
    static void rebuildRowsOf(InnerQuoteTable table) {
        table.refreshAllRows();
        table.fireTableDataChanged();
    }

    /** Adds a row for the contract at the end; an empty contract or one already shown adds nothing. */
    public void addContract(Contract2 contract) {
        if (Contract2.isEmpty(contract) || containsRow(contract)) {
            return;
        }
        OrderRow row = new OrderRow();
        row.setContract(contract);
        insertRow(row, getRowCount());
        stateModel.update();
    }
}
