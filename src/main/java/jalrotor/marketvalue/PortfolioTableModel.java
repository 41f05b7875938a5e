package jalrotor.marketvalue;

import jalrotor.AccountBalance;
import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.prefs.Preferences;

import jclient.page.PageLookup;

import jtable.basic.CellContext;
import jtable.basic.ColumnLayout2;

/**
 * The rows of the market value table: one row per currency, holding the sum over the accounts,
 * which opens into one row per account. Balances come in one at a time; a balance for an account
 * and currency already shown replaces the earlier one. Which currencies are open is kept with the
 * user's settings.
 */
public class PortfolioTableModel extends CellContext<MarketValueRow> {

    private static final String EXPANDED_KEY = "expandedCurrencies";

    private final Map<String, MarketValueRow> roots = new LinkedHashMap<>();
    private final Map<AccountSpec, AccountBalance> balancesBySpec = new LinkedHashMap<>();
    /** The account rows by currency and account; their key is the currency's own unless a model is named. */
    private final Map<List<Object>, MarketValueRow> accountRows = new java.util.HashMap<>();
    private final Set<String> expanded = new LinkedHashSet<>();
    private final Preferences store = Preferences.userNodeForPackage(PortfolioTableModel.class).node("marketValue");
    private List<MarketValueRow> collecting;
    private MarketValueTable table;
    private PageLookup page;

    public PortfolioTableModel(ColumnLayout2 columns) {
        super(columns, new ArrayList<MarketValueRow>());
    }

    public ColumnLayout2 columnLayout() {
        return getColumnLayout();
    }

    public ColumnLayout2 getColumns() {
        return getColumnLayout();
    }

    /** Shows the columns of the layout, in its order. */
    public void setColumnLayout(ColumnLayout2 layout) {
        ColumnLayout2 columns = getColumnLayout();
        if (layout != null && layout != columns) {
            columns.clear();
            columns.addAll(layout);
        }
        fireTableStructureChanged();
    }

    public void setTable(MarketValueTable table) {
        this.table = table;
    }

    public MarketValueRow getRow(int index) {
        return index < 0 || index >= getRowCount() ? null : getRowAt(index);
    }

    public AccountBalance getBalance(int index) {
        return getBalance(getRow(index));
    }

    public AccountBalance getBalanceAt(int index) {
        return getBalance(index);
    }

    public AccountBalance getBalance(MarketValueRow row) {
        return row == null ? null : row.getItem();
    }

    /** The latest balance of the account, its base currency one when there is one. */
    public synchronized AccountBalance findBalance(AccountSpec spec) {
        return spec == null ? null : balancesBySpec.get(spec);
    }

    /** Some currency other than the base one holds cash that could be converted. */
    public synchronized boolean hasCurrenciesToClose() {
        for (Map.Entry<String, MarketValueRow> e : roots.entrySet()) {
            if (!"BASE".equals(e.getKey()) && e.getValue().getItem().getCashBalance() != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the balance: its currency's row sums it with the other accounts, and the account's row
     * under the currency shows it. The rows are laid out again; listeners hear of it when notify
     * is set.
     */
    public synchronized void addItem(AccountBalance item, boolean notify) {
        if (item == null) {
            return;
        }
        String currency = item.getCurrency() == null ? "" : item.getCurrency();
        MarketValueRow root = roots.get(currency);
        if (root == null) {
            AggregateMarketRow total = new AggregateMarketRow(null, item);
            total.setCurrency(currency);
            total.setAccount(AccountSpec.ALL);
            root = new MarketValueRow(null, total);
            roots.put(currency, root);
            if (expanded.contains(currency)) {
                root.toggle();
            }
        } else {
            root.updateItem(item);
        }
        String key = MarketValueTable.genRowValueKey(currency, item.getAccount());
        MarketValueRow row = root.findChild(key);
        List<Object> accountKey = java.util.Arrays.asList(currency, item.getAccount());
        if (row == null || row == root) {
            row = accountRows.get(accountKey);
        }
        if (row == null) {
            row = new MarketValueRow(root, item);
            root.addChild(row);
            accountRows.put(accountKey, row);
        } else {
            row.updateItem(item);
        }
        AccountSpec spec = item.getAccountSpec();
        AccountBalance stored = spec == null ? null : balancesBySpec.get(spec);
        if (spec != null && (item.isBase() || stored == null || !stored.isBase())) {
            balancesBySpec.put(spec, item);
        }
        layoutRows(notify);
    }

    /** Lays the rows out again: each currency, and the accounts of the open ones. */
    public void rebuildRows() {
        layoutRows(true);
    }

    static void refresh(PortfolioTableModel model) {
        model.rebuildRows();
    }

    /** Opens or closes the currency's row. */
    public synchronized void toggle(MarketValueRow row) {
        if (row == null || !row.isRoot()) {
            return;
        }
        row.toggle();
        String currency = row.getName();
        if (row.isExpanded()) {
            expanded.add(currency);
        } else {
            expanded.remove(currency);
        }
        layoutRows(true);
    }

    private synchronized void layoutRows(boolean notify) {
        List<MarketValueRow> sorted = new ArrayList<>(roots.values());
        Collections.sort(sorted);
        collecting = new ArrayList<>();
        try {
            for (MarketValueRow root : sorted) {
                collecting.add(root);
                if (root.isExpanded()) {
                    root.populateModel(this);
                }
            }
        } finally {
            List<MarketValueRow> rows = collecting;
            collecting = null;
            if (notify) {
                setRows(rows);
            } else {
                getRows().clear();
                for (MarketValueRow r : rows) {
                    getRows().addRow(r);
                }
            }
            notifyObservers(rows.size());
        }
    }

    // tells the columns that follow the rows that they were laid out again
    private void notifyObservers(int noRows) {
        for (Object column : getColumnLayout()) {
            if (column instanceof PortfolioObserver) {
                ((PortfolioObserver) column).modelUpdated(this, noRows);
            }
        }
    }

    /** While the rows are laid out, the rows a currency adds go to the new layout. */
    @Override
    public int addRow(MarketValueRow row) {
        if (collecting != null) {
            collecting.add(row);
            return collecting.size() - 1;
        }
        return super.addRow(row);
    }

    /** The tooltip page the table shows now; null for none. */
    public PageLookup getPage() {
        return page;
    }

    public void setTooltipPage(PageLookup page) {
        this.page = page;
    }

    /** Keeps which currencies are open with the user's settings. */
    public synchronized void scrapeSettings() {
        store.put(EXPANDED_KEY, String.join(",", expanded));
    }

    /** Opens the currencies the user had open. */
    public synchronized void applySettings() {
        expanded.clear();
        for (String c : store.get(EXPANDED_KEY, "").split(",")) {
            if (!c.isEmpty()) {
                expanded.add(c);
            }
        }
        for (Map.Entry<String, MarketValueRow> e : roots.entrySet()) {
            if (e.getValue().isExpanded() != expanded.contains(e.getKey())) {
                e.getValue().toggle();
            }
        }
        layoutRows(true);
    }

    public synchronized void destroy() {
        roots.clear();
        balancesBySpec.clear();
        accountRows.clear();
        table = null;
        clearRows();
    }
}
