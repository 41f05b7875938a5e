package trader.common.quote;

import jclient.ChildOrder;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.page.PageLookup;

import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.QuoteElement;

import jcolumn.Column;

import jtable.basic.RowListener;
import jtable.row.BaseRowTable;

import javax.swing.CellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

import java.awt.event.KeyEvent;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import trader.common.data.table.DataRow;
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
    /** The quote elements picked for the table, most recent first. */
    private final ArQuoteElements quoteElements = new ArQuoteElements();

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

    /** The table's quote elements: those picked for it, then one for each row's contract not among them. */
    public static ArQuoteElements collectQuoteElements(InnerQuoteTable table) {
        synchronized (table.quoteElements) {
            for (int i = 0; i < table.getRowCount(); i++) {
                OrderRow row = table.getRow(i);
                if (row != null) {
                    Contract2 contract = row.getContract();
                    if (!Contract2.isEmpty(contract)) {
                        QuoteElement element = QuoteElement.of(contract);
                        if (!table.quoteElements.contains(element)) {
                            table.quoteElements.add(element);
                        }
                    }
                }
            }
            return table.quoteElements;
        }
    }

    /** Takes the contract picked in the editor with the key: it goes first among the elements and gets a row. */
    public void putQuote(Object key, Contract2 contract) {
        if (Contract2.isEmpty(contract)) {
            return;
        }
        synchronized (quoteElements) {
            quoteElements.addContract(key, contract);
        }
        addContract(contract);
    }

    /** Takes an element: it goes first among the elements, and its contract, when known, gets a row. */
    public void putQuoteElement(QuoteElement element) {
        if (element == null) {
            return;
        }
        synchronized (quoteElements) {
            quoteElements.remove(element);
            quoteElements.add(0, element);
        }
        Contract2 contract = element.getContract();
        if (!Contract2.isEmpty(contract)) {
            addContract(contract);
        }
    }

    /** Told when a quote row (a child order row) enters or leaves the table. */
    private final List<RowListener<ChildOrder>> rowListeners = new CopyOnWriteArrayList<>();
    /** What the cell under the mouse shows a tooltip of; null while no cell is looked up. */
    private volatile PageLookup pageLookup;

    /** The account whose summary the rows are shown for; null for none. */
    private volatile jalrotor.summary.AccountSummary accountSummary;

    /** Shows the rows for the account of the summary. */
    public void setAccountSummary(jalrotor.summary.AccountSummary summary) {
        accountSummary = summary;
        fireTableDataChanged();
    }

    /** The account summary the rows are shown for; null for none. */
    public jalrotor.summary.AccountSummary getAccountSummary() {
        return accountSummary;
    }

    public void addRowListener(RowListener<ChildOrder> listener) {
        if (listener != null && !rowListeners.contains(listener)) {
            rowListeners.add(listener);
        }
    }

    public void removeRowListener(RowListener<ChildOrder> listener) {
        rowListeners.remove(listener);
    }

    @Override
    public int insertRow(Object value, int index) {
        int at = super.insertRow(value, index);
        if (value instanceof ChildOrder) {
            for (RowListener<ChildOrder> listener : rowListeners) {
                listener.onRowAdded((ChildOrder) value);
            }
        }
        return at;
    }

    @Override
    public Object removeRow(int index) {
        Object removed = super.removeRow(index);
        if (removed instanceof ChildOrder) {
            for (RowListener<ChildOrder> listener : rowListeners) {
                listener.onRowRemoved((ChildOrder) removed);
            }
        }
        return removed;
    }

    /** Takes the row out of the table; a row the table does not hold changes nothing. */
    public void removeRow(OrderRow row) {
        int index = indexOf(row);
        if (index >= 0) {
            removeRow(index);
            stateModel.update();
        }
    }

    /** Redraws the rows from first to last (model indexes) as their data now stands; rows past the end are skipped. */
    public void updateRows(int first, int last) {
        int end = Math.min(last, getRowCount() - 1);
        if (first < 0 || first > end) {
            return;
        }
        fireTableRowsUpdated(first, end);
    }

    /** What the cell under the mouse shows a tooltip of; null when none. */
    public PageLookup pageLookup() {
        return pageLookup;
    }

    public void setPageLookup(PageLookup lookup) {
        pageLookup = lookup;
    }

    /**
     * Sees the table's key events before the table's bindings do: Escape drops the symbol being
     * typed into a row, so the row keeps its contract.
     */
    public void handleKeyEvent(KeyEvent event) {
        if (event == null || pendingRow == null) {
            return;
        }
        if (event.getID() == KeyEvent.KEY_PRESSED && event.getKeyCode() == KeyEvent.VK_ESCAPE) {
            pendingRow = null;
            cellEditor.cancelCellEditing();
        }
    }

    /** Whether a row shows the contract. */
    public boolean containsContract(Contract2 contract) {
        return !Contract2.isEmpty(contract) && containsRow(contract);
    }

    /** Whether a row's contract is stored under the key. */
    public boolean containsKey(String key) {
        if (key == null) {
            return false;
        }
        for (int i = 0; i < getRowCount(); i++) {
            OrderRow row = getRow(i);
            Contract2 contract = row == null ? null : row.getContract();
            if (!Contract2.isEmpty(contract) && key.equals(contract.getKey())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds a quote row for the contract at the end and returns it; the row listeners are told of
     * it. An empty contract adds nothing and gives null.
     */
    public DataRow createRow(Contract2 contract) {
        if (Contract2.isEmpty(contract)) {
            return null;
        }
        QuoteContractRow row = new QuoteContractRow(this, contract);
        insertRow(row, getRowCount());
        stateModel.update();
        return row;
    }

    /** The order the rows are sorted in: by symbol, then by description. */
    public Comparator<OrderRow> comparator() {
        return Comparator.comparing(InnerQuoteTable::symbolOf, String.CASE_INSENSITIVE_ORDER)
                .thenComparing(InnerQuoteTable::descriptionOf, String.CASE_INSENSITIVE_ORDER);
    }

    private static String symbolOf(OrderRow row) {
        Contract2 contract = row == null ? null : row.getContract();
        String symbol = Contract2.isEmpty(contract) ? null : contract.getSymbol();
        return symbol == null ? "" : symbol;
    }

    private static String descriptionOf(OrderRow row) {
        Contract2 contract = row == null ? null : row.getContract();
        String description = Contract2.isEmpty(contract) ? null : contract.getDescription();
        return description == null ? "" : description;
    }

    /** A quote row made for a contract: a child order row of the table that stands for the contract. */
    private static final class QuoteContractRow extends ChildOrder implements DataRow {
        QuoteContractRow(InnerQuoteTable owner, Contract2 contract) {
            super(owner);
            setContract(contract);
        }
    }
}
