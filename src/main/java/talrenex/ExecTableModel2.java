package talrenex;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import feature.configure.data_holders.avgprice.AveragePriceDisplay;

import jclient.ClientContext;
import jclient.Contract2;

import jfix.TrailingKey;

import trader.common.data.DataCallback;
import trader.common.tag.Tags;

/**
 * The table model of the trades view: one line per portfolio row, with the child rows of an
 * expanded row listed right after it. Rows register their data rows here, so that a data row can
 * be traced to the rows that show it.
 */
public class ExecTableModel2 extends AbstractTableModel implements PortfolioModel {

    private static final Tags[] COLUMNS = { Tags.ACTION, Tags.QUANTITY, Tags.DESCRIPTION, Tags.PRICE, Tags.TIME };

    /** The trailing keys of orders by order id, as their rows registered them. */
    private static final Map<Integer, TrailingKey> KEYS_BY_ORDER = new ConcurrentHashMap<>();

    private final ExecRowList rows = new ExecRowList();
    private final Map<DataRow, List<PortfolioRow>> rowsByItem = new ConcurrentHashMap<>();
    private final Set<DataRow> contractRequests = Collections.synchronizedSet(new HashSet<>());
    private boolean expandAll;
    private boolean selectionLocked;
    private DecimalFormat priceFormat;
    private JTable view;
    private final ExecTableColumnCollection columns = new ExecTableColumnCollection();
    private boolean flagged;
    private jclient.Client client;
    private ExecReportTableModel$ExecKeyPairPanel keyPairPanel;

    public ExecTableModel2() {
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMNS[column].getText();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        PortfolioRow row = rowAt(rowIndex);
        if (row == null)
            return null;
        switch (columnIndex) {
            case 0:
                return row.getDisplayText();
            case 1:
                return row.getDisplayAmount();
            case 2:
                return row.getDescriptionText();
            case 3:
                return row.formatPrice(AveragePriceDisplay.VALUE);
            default:
                return row.getLatestTimeLabel();
        }
    }

    /** The row at the index; null outside the table. */
    public PortfolioRow rowAt(int index) {
        return index < 0 || index >= rows.size() ? null : rows.get(index);
    }

    /** Same as rowAt. */
    public PortfolioRow getRow(int index) {
        return rowAt(index);
    }

    /** Same as rowAt. */
    public PortfolioRow getRowAt(int index) {
        return rowAt(index);
    }

    /** The columns the table shows. */
    public ExecTableColumnCollection getColumnCollection() {
        return columns;
    }

    /** The rows in table order, children right after their parent. */
    public List<PortfolioRow> getRows() {
        return Collections.unmodifiableList(rows);
    }

    /** The live list of rows; rows added to it show once the table is told. */
    public ExecRowList getRowList() {
        return rows;
    }

    static ExecRowList rowList(ExecTableModel2 model) {
        return model.rows;
    }

    /** Adds a top-level row at the end. */
    public void addRow(PortfolioRow row) {
        if (row == null || rows.contains(row))
            return;
        rows.add(row);
        fireChanged();
    }

    /** Removes the row with its children and releases them. */
    public void removeRow(PortfolioRow row) {
        if (row == null || !rows.contains(row))
            return;
        removeChildren(row, false);
        rows.remove(row);
        row.destroy();
        fireChanged();
    }

    /** Notes that the row shows the data row. */
    void register(DataRow item, PortfolioRow row) {
        if (item == null || row == null)
            return;
        rowsByItem.computeIfAbsent(item, k -> new CopyOnWriteArrayList<>()).add(row);
        TrailingKey key = item.getTrailingKey();
        if (key != null && key.getCode() != 0)
            KEYS_BY_ORDER.put(item.getOrderId(), key);
    }

    /** Forgets that the row shows the data row. */
    void unregister(DataRow item, PortfolioRow row) {
        if (item == null)
            return;
        List<PortfolioRow> list = rowsByItem.get(item);
        if (list == null)
            return;
        list.remove(row);
        if (list.isEmpty())
            rowsByItem.remove(item);
    }

    /** The rows that show the data row. */
    public List<PortfolioRow> findRows(DataRow item) {
        List<PortfolioRow> list = item == null ? null : rowsByItem.get(item);
        return list == null ? Collections.emptyList() : new ArrayList<>(list);
    }

    /**
     * Shows the data row: the rows already showing it, or the same cash activity, are redrawn;
     * otherwise it gets a top-level row of its own. A snapshot repeats what is shown, so shown
     * rows are left as they are.
     */
    public void update(DataRow item, boolean snapshot) {
        if (item == null)
            return;
        List<PortfolioRow> shown = new ArrayList<>(findRows(item));
        CashActivityRecord cash = item.getCashActivity();
        if (shown.isEmpty() && cash != null) {
            for (PortfolioRow row : rows) {
                DataRow other = row.getItem();
                if (other != null && other.getCashActivity() != null && cash.key().equals(other.getCashActivity().key()))
                    shown.add(row);
            }
        }
        if (shown.isEmpty()) {
            addRow(new PortfolioRow(this, item, null, false));
        } else if (!snapshot) {
            for (PortfolioRow row : shown)
                rowChanged(row);
        }
    }

    /** Lists a child row for each item of the row right after the row and its present children. */
    void addChildren(PortfolioRow row, boolean fire) {
        int index = rows.indexOf(row);
        if (index < 0)
            return;
        int at = index + 1;
        while (at < rows.size() && rows.get(at).isDescendantOf(row))
            at++;
        List<PortfolioRow> children = new ArrayList<>();
        for (DataRow item : new ArrayList<>(row.getItems()))
            children.add(new PortfolioRow(this, item, row, true));
        rows.addAll(at, children);
        if (fire)
            fireChanged();
    }

    /** Takes the row's descendants out of the table and releases them. */
    void removeChildren(PortfolioRow row, boolean fire) {
        List<PortfolioRow> removed = new ArrayList<>();
        for (PortfolioRow r : rows) {
            if (r.isDescendantOf(row))
                removed.add(r);
        }
        rows.removeAll(removed);
        for (PortfolioRow r : removed)
            r.destroy();
        if (fire && !removed.isEmpty())
            fireChanged();
    }

    /** Opens or closes the row: its children are listed while it is expanded. */
    public void setExpanded(PortfolioRow row, boolean expanded) {
        if (row.isExpanded() == expanded)
            return;
        row.setExpanded(expanded);
        if (expanded)
            addChildren(row, true);
        else
            removeChildren(row, true);
    }

    /** Asks the server for the contract of the row's data row; the row is redrawn when it arrives. */
    void requestContract(PortfolioRow row) {
        DataRow item = PortfolioRow.getItemOf(row);
        if (item == null || item.getConId() == 0 || !contractRequests.add(item))
            return;
        ClientContext.getInstance().getSecDefService().requestSecDef(item.getConId(), item.getExchange(), new DataCallback() {
            @Override
            public void onData(Contract2 contract) {
                item.setContract(contract);
                SwingUtilities.invokeLater(() -> rowChanged(row));
            }

            @Override
            public void onError(String message) {
                contractRequests.remove(item);
            }
        });
    }

    /** Redraws the row. */
    @Override
    public void rowChanged(PortfolioRow row) {
        int index = rows.indexOf(row);
        if (index >= 0)
            fireTableRowsUpdated(index, index);
    }

    /** Tells the table and the subclasses that the rows changed; held back while a batch of reports loads. */
    public void fireChanged() {
        if (!updating)
            onDataChanged();
    }

    private volatile boolean updating;

    /** A batch of reports begins: the table is told once, when it ends. */
    public void beginUpdate() {
        updating = true;
    }

    public void endUpdate() {
        updating = false;
        fireChanged();
    }

    /** Shows a report row of the batch. */
    public void handleRow(DataRow row, boolean snapshot) {
        update(row, snapshot);
    }

    /** A message of the report load: a row, or rows, to show; other messages are logged. */
    public void handleMessage(Object message) {
        if (message instanceof DataRow)
            update((DataRow) message, false);
        else if (message instanceof Iterable)
            for (Object item : (Iterable<?>) message)
                handleMessage(item);
        else if (message != null)
            ModeFlags.log().info("Execution report message: {}", message);
    }

    /** Called after every change of the rows; redraws the whole table. */
    public void onDataChanged() {
        fireTableDataChanged();
    }

    public boolean isExpandAll() {
        return expandAll;
    }

    public void setExpandAll(boolean expandAll) {
        this.expandAll = expandAll;
        fireChanged();
    }

    /** The format prices are shown with; null to format with the contracts' market rules. */
    public DecimalFormat getPriceFormat() {
        return priceFormat;
    }

    public void setPriceFormat(DecimalFormat priceFormat) {
        this.priceFormat = priceFormat;
        fireChanged();
    }

    public void setView(JTable view) {
        this.view = view;
    }

    public void setSelectionLocked(boolean selectionLocked) {
        this.selectionLocked = selectionLocked;
    }

    private volatile ExecTableOwner owner;

    /** The window or panel that shows the model; null before one is set. */
    public ExecTableOwner getOwner() {
        return owner;
    }

    public void setOwner(ExecTableOwner owner) {
        this.owner = owner;
    }

    /** The model the rows are read from: this model. */
    ExecTableModel2 rowModel() {
        return this;
    }

    /** The client session of the table; null before one is set. */
    jclient.Client client() {
        return client;
    }

    public void setClient(jclient.Client client) {
        this.client = client;
    }

    /** The columns of the table. */
    ExecTableColumnCollection columns() {
        return columns;
    }

    /** Whether the rows are flagged, e.g. as rows of a test account. */
    boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
        fireChanged();
    }

    /** The key pair panel shared by the rows; null before the first use. */
    static ExecReportTableModel$ExecKeyPairPanel keyPairPanel(ExecTableModel2 model) {
        return model.keyPairPanel;
    }

    static void setKeyPairPanel(ExecTableModel2 model, ExecReportTableModel$ExecKeyPairPanel panel) {
        model.keyPairPanel = panel;
    }

    /** The table that shows the model; null before one is set. */
    static JTable getView(ExecTableModel2 model) {
        return model.view;
    }

    /** Whether the selection of the view may not change, e.g. while rows are rebuilt. */
    static boolean isSelectionLocked(ExecTableModel2 model) {
        return model.selectionLocked;
    }

    /** Recomputes every row and redraws the table. */
    static void refreshRows(ExecTableModel2 model) {
        for (PortfolioRow row : model.rows)
            row.refreshRow(false);
        model.fireChanged();
    }

    /** The trailing key of the row's parent order; null when none was registered. */
    static TrailingKey getParentKey(DataRow row) {
        return row == null || row.getParentOrderId() == 0 ? null : KEYS_BY_ORDER.get(row.getParentOrderId());
    }

    /**
     * The key a row with an unresolved key (code 0) stands under: the one registered for its
     * order, else its parent order's; null when neither is known.
     */
    static TrailingKey resolveTrailingKey(DataRow row) {
        if (row == null)
            return null;
        TrailingKey key = KEYS_BY_ORDER.get(row.getOrderId());
        if (key == null)
            key = getParentKey(row);
        return key;
    }
}
