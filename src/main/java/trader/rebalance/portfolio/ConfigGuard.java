package trader.rebalance.portfolio;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jalrotor.AccountBalance;
import jalrotor.def.AccountSpec;

import jclient.ClientContext;
import jclient.TableRow;

import jcolumn.Layout;

import jtable.layout.ColumnResizeStrategy;
import jtable.layout.LayoutTableView;

import talrenex.AccountTradingSummary;

import twslaunch.jutils.thread.DelayedTask;

import jalrotor.models.Callback;

import portfolio.model.PortfolioModelEntries;
import portfolio.model.RebalanceContractEntry;
import portfolio.model.RebalanceEntries;

import trader.common.data.table.PortfolioDataModel;

/**
 * The table of the rebalance window: the positions and cash of one account with their targets.
 * It keeps the account shown, the currencies held as cash, whether the user changed targets, and
 * the account data requests still open; rows expand to show their legs.
 */
public class ConfigGuard extends LayoutTableView<PortfolioRebalanceRow> {

    private static final long serialVersionUID = 1L;

    static final Logger LOG = LogManager.getLogger(ConfigGuard.class);
    static final Logger logger = LOG;

    /** Why a cash row is added: the user asked, or a balance arrived with or without an amount. */
    public enum AddCashReason {
        USER,
        ZERO_BALANCE,
        NON_ZERO_BALANCE
    }

    /** The reason balances the table subscribes to add their cash rows with. */
    static final AddCashReason DEFAULT_CASH_REASON = AddCashReason.NON_ZERO_BALANCE;

    private static final BalanceSubscriptions SERVICES = new BalanceSubscriptions();

    /** The table's state: 0 new, 1 loading, 2 connected and loaded. */
    volatile int phase;
    /** Set once the rebalance settings are enabled and the content shown. */
    volatile boolean ready;
    /** Indexes of rows whose contract changed, handled by the next refresh. */
    final Set<Integer> changedContracts = new HashSet<>();
    /** Accounts whose data was requested and has not arrived. */
    final List<AccountSpec> pendingRequests = new ArrayList<>();

    /** The model rebalance asked for and not yet applied; its answer is dropped once this is cleared. */
    final java.util.concurrent.atomic.AtomicReference<PortfolioModelEntries> pendingModel = new java.util.concurrent.atomic.AtomicReference<>();

    /** Rows waiting for a model rebalance to place them; dropped when the connection comes back. */
    final List<PortfolioRebalanceRow> pendingEntries = new ArrayList<>();
    /** Refreshes the rows a little after position updates, so bursts cause one refresh. */
    final DelayedTask refresher = DelayedTask.create(REFRESH_DELAY, this::refreshRows);
    /** Handles changed contracts a little after exercise updates. */
    final DelayedTask changeNotifier = DelayedTask.create(REFRESH_DELAY, this::onContractsChanged);

    private static final int REFRESH_DELAY = 250;

    private final Set<String> currencies = new LinkedHashSet<>();
    private volatile AccountSpec account;
    private volatile boolean modified;
    private volatile boolean needsRefresh;
    private volatile boolean aggregated;

    public ConfigGuard(Layout layout, AccountSpec account, PortfolioDataModel dataModel) {
        super(layout, ColumnResizeStrategy.DEFAULT, dataModel, true);
        this.account = account != null ? account : AccountSpec.DEFAULT;
    }

    /**
     * The layout's columns numbered as the table's column model numbers them: the first list,
     * then the second one when the strategy shows both (or only the second).
     */
    private List<jcolumn.Column> layoutColumns() {
        List<jcolumn.Column> columns = new java.util.ArrayList<>();
        Layout layout = getLayout();
        if (layout == null) {
            return columns;
        }
        ColumnResizeStrategy strategy = getResizeStrategy();
        if (strategy != ColumnResizeStrategy.SECOND && layout.getFirstColumns() != null) {
            columns.addAll(layout.getFirstColumns());
        }
        if ((strategy == ColumnResizeStrategy.SECOND || strategy == ColumnResizeStrategy.BOTH) && layout.getSecondColumns() != null) {
            columns.addAll(layout.getSecondColumns());
        }
        return columns;
    }

    /** The layout column the table shows at the model index. */
    @Override
    public jtable.basic.IColumn<?, ?> getColumnAt(int column, int row) {
        List<jcolumn.Column> columns = layoutColumns();
        return column >= 0 && column < columns.size() ? columns.get(column) : super.getColumnAt(column, row);
    }

    @Override
    public int getColumnCount() {
        return Math.max(layoutColumns().size(), super.getColumnCount());
    }

    /** The session the table belongs to. */
    static ClientContext appContext() {
        return ClientContext.getInstance();
    }

    /** The features of the session, e.g. whether cash rows are enabled. */
    static jclient.SessionFeatures features() {
        return appContext().getFeatures();
    }

    private final List<Runnable> buttonListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Registers what updates the window's buttons when the table's state changes. */
    public void addButtonListener(Runnable listener) {
        buttonListeners.add(listener);
    }

    public void removeButtonListener(Runnable listener) {
        buttonListeners.remove(listener);
    }

    /** Has the window's buttons follow the table's state. */
    public void updateButtons() {
        for (Runnable listener : buttonListeners) {
            listener.run();
        }
    }

    private javax.swing.JTable viewTable;

    /** The table that shows the rows; rows select and edit through it. */
    public void setTable(javax.swing.JTable table) {
        this.viewTable = table;
    }

    @Override
    public javax.swing.JTable getTable() {
        return viewTable != null ? viewTable : super.getTable();
    }

    /** The cell editing of the table that shows the rows. */
    public TableEditing getTableModel() {
        return new TableEditing();
    }

    /** Cell edits in the table that shows the rows. */
    public final class TableEditing {
        /** Ends the edit in progress, if any, keeping the value typed so far. */
        public void stopEditing() {
            javax.swing.JTable table = getTable();
            if (table != null && table.isEditing() && table.getCellEditor() != null) {
                table.getCellEditor().stopCellEditing();
            }
        }
    }

    public ClientContext getContext() {
        return appContext();
    }

    public AccountSpec getAccountSpec() {
        return account;
    }

    public AccountSpec getAccount() {
        return account;
    }

    /** The model of the table's account; null when the account has none. */
    public jalrotor.models.AccountModel getModel() {
        AccountSpec a = account;
        trader.cm.ModelCache cache = getContext().getBalanceService().getModelCache();
        return cache.hasModel(a) ? cache.getModel(a) : null;
    }

    public boolean hasModel() {
        return getModel() != null;
    }

    static AccountSpec currentAccountOf(ConfigGuard owner) {
        return owner.account;
    }

    /** Shows another account: its currencies and changes are dropped and its data requested. */
    public void setAccount(AccountSpec account) {
        AccountSpec previous = this.account;
        this.account = account != null ? account : AccountSpec.DEFAULT;
        if (previous != null && !previous.equals(this.account) && SERVICES.isSubscribed(previous)) {
            SERVICES.unsubscribe(previous);
            subscribeBalances(DEFAULT_CASH_REASON);
        }
        synchronized (currencies) {
            currencies.clear();
        }
        modified = false;
        requestAccountData(this.account);
    }

    private RebalancePanel view;

    /** The panel that shows the table; null until one is set. */
    public RebalancePanel getView() {
        return view;
    }

    public void setView(RebalancePanel view) {
        this.view = view;
    }

    private volatile String vendorModelName;
    private volatile trader.rebalance.vendormodel.VendorFileImporter$ImportSource vendorModelSource;

    /**
     * Takes a vendor model the user imported for the account: the table is shown for that account
     * with the model's name and counts as modified.
     */
    public void onVendorModelImported(String modelName, trader.rebalance.vendormodel.VendorModelCurrencyRowData currency,
            List<trader.rebalance.vendormodel.VendorModelContractRowData> rows, AccountSpec account,
            trader.rebalance.vendormodel.VendorFileImporter$ImportSource source) {
        if (account != null && !account.equals(this.account)) {
            setAccount(account);
        }
        this.vendorModelName = modelName;
        this.vendorModelSource = source;
        LOG.info("vendor model {} imported from {} with {} contract rows", modelName, source, rows == null ? 0 : rows.size());
        setModified(true);
        fireTableDataChanged();
        updateButtons();
    }

    /** The name of the vendor model last imported; null when none was. */
    public String getVendorModelName() {
        return vendorModelName;
    }

    /** Where the last vendor model came from: a file, a reimport link or the web page. */
    public trader.rebalance.vendormodel.VendorFileImporter$ImportSource getVendorModelSource() {
        return vendorModelSource;
    }

    /** The account's name as shown to the user. */
    public String getName() {
        return account.getAccountName();
    }

    public boolean isReady() {
        return ready;
    }

    /** The component messages of the table are shown over. */
    public Component getParentComponent() {
        return getTable();
    }

    /** The account's net liquidation value; Double.MAX_VALUE while not received. */
    public double getNlv() {
        AccountBalance balance = appContext().getBalanceService().getBalance(account.getAccountCode());
        return balance == null ? Double.MAX_VALUE : balance.getValue();
    }

    /** The net liquidation value model targets are sized against: the account's. */
    public double getIdealModelNlv() {
        return getNlv();
    }

    /** The currencies held as cash rows. */
    static Set<String> currenciesOf(ConfigGuard owner) {
        return owner.currencies;
    }

    public Set<String> getCurrencies() {
        synchronized (currencies) {
            return Collections.unmodifiableSet(new LinkedHashSet<>(currencies));
        }
    }

    /** Adds a cash currency to the table unless it is there already. */
    static void addCash(ConfigGuard owner, String currency) {
        if (currency == null || currency.isEmpty()) {
            return;
        }
        boolean added;
        synchronized (owner.currencies) {
            added = owner.currencies.add(currency);
        }
        if (added) {
            owner.updateCashRows();
        }
    }

    /**
     * Adds a cash currency for a balance: a zero balance adds no new row, only keeps one the table
     * already shows.
     */
    static void addCash(ConfigGuard owner, String currency, AddCashReason reason) {
        if (reason == AddCashReason.ZERO_BALANCE) {
            owner.updateCashRows();
            return;
        }
        addCash(owner, currency);
    }

    /** The balance subscriptions of the portfolio tables. */
    static BalanceSubscriptions services() {
        return SERVICES;
    }

    /** Hears the account's balances: each adds its cash row for the reason given, then the trades are recomputed. */
    public void subscribeBalances(AddCashReason reason) {
        AccountSpec spec = account;
        SERVICES.unsubscribe(spec);
        SERVICES.subscribe(spec, new trader.common.data.PortfolioDataObserver() {
            @Override
            public void onRefresh() {
                refreshBalances();
            }

            @Override
            public void onBalance(AccountBalance balance) {
                if (balance != null && SERVICES.isCashEnabled()) {
                    addCash(ConfigGuard.this, balance.getCurrency(), reason);
                }
                if (balance == null || balance.isLast()) {
                    recalculate();
                }
            }
        });
    }

    /** The user added a currency: it is shown as cash. */
    public void onCurrencyAdded(String currency) {
        addCash(this, currency);
    }

    public boolean isModified() {
        return modified;
    }

    /** Marks the targets as changed by the user, or saved. */
    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /** Shows the cash rows again after the currencies or balances changed. */
    public void updateCashRows() {
        fireTableDataChanged();
    }

    /** Recomputes the rows' trades after balances arrived. */
    public void recalculate() {
        for (int i = 0; i < getRowCount(); i++) {
            PortfolioRebalanceRow row = getRowAt(i);
            if (row != null) {
                fireRowUpdated(row);
            }
        }
    }

    /** Asks for the balances of the account again. */
    public void refreshBalances() {
        requestAccountData(account);
    }

    /** Asks the server for the account's positions; answers come to the account's summary. */
    public void requestAccountData(AccountSpec account) {
        if (account == null) {
            return;
        }
        synchronized (pendingRequests) {
            if (pendingRequests.contains(account)) {
                return;
            }
            pendingRequests.add(account);
        }
        AccountTradingSummary summary = appContext().getSummaries().getSummary(account);
        summary.activate();
        summary.runWhenSnapshotReady(() -> onAccountData(account));
    }

    private void onAccountData(AccountSpec account) {
        synchronized (pendingRequests) {
            pendingRequests.remove(account);
        }
        recalculate();
    }

    /** Asks for the account's positions again and refreshes the rows once they are in. */
    public void refreshPositions() {
        requestAccountData(account);
        refresher.schedule();
    }

    /** Recomputes the totals shown below the rows. */
    public void refreshSummary() {
        updateTotals();
    }

    public void updateTotals() {
        recalculate();
    }

    public boolean needsRefresh() {
        return needsRefresh;
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    /** Whether combo positions are shown aggregated into their legs. */
    public boolean isAggregated() {
        return aggregated;
    }

    public void setAggregated(boolean aggregated) {
        this.aggregated = aggregated;
        refresher.schedule();
    }

    public boolean hasRow(int index) {
        return index >= 0 && index < getRowCount();
    }

    /** A row the user does not see: under a collapsed row, or filtered out of the table's view. */
    public boolean isRowHidden(int index) {
        if (!hasRow(index)) {
            return true;
        }
        PortfolioRebalanceRow row = getRowAt(index);
        if (row != null && row.isHidden()) {
            return true;
        }
        return getTable() != null && getTable().getRowSorter() != null && getTable().convertRowIndexToView(index) < 0;
    }

    public void updateRow(int index) {
        if (hasRow(index)) {
            fireTableRowsUpdated(index, index);
        }
    }

    /** The columns changed: the table lays them out again. */
    public void updateLayout() {
        fireTableStructureChanged();
    }

    /** Shows the rows once the rebalance settings are enabled. */
    public void showContent() {
        ready = true;
        fireTableDataChanged();
    }

    private void refreshRows() {
        needsRefresh = false;
        recalculate();
    }

    /** Updates the rows whose contracts changed since the last call. */
    private void onContractsChanged() {
        List<Integer> changed;
        synchronized (changedContracts) {
            changed = new ArrayList<>(changedContracts);
            changedContracts.clear();
        }
        for (int index : changed) {
            updateRow(index);
        }
    }

    /** Gives each row the model entry of its contract from the rebalance the server computed. */
    static void applyEntries(ConfigGuard owner, RebalanceEntries entries) {
        if (entries == null) {
            return;
        }
        for (int i = 0; i < owner.getRowCount(); i++) {
            PortfolioRebalanceRow row = owner.getRowAt(i);
            if (row == null || row.getContract() == null) {
                continue;
            }
            RebalanceContractEntry entry = entries.getContractEntry(row.getContract().getConid());
            if (entry != null) {
                row.setModel(entry);
            }
        }
        owner.setModified(true);
    }

    /** Shows the rows, totals and buttons after a model rebalance was applied. */
    static void refreshAfterRebalance(ConfigGuard owner) {
        owner.fireTableDataChanged();
        owner.updateTotals();
        owner.updateButtons();
    }

    /** Starts the table's updates and the first refresh. */
    static void startUpdates(ConfigGuard owner) {
        owner.startUpdates();
        owner.refresher.schedule();
    }

    /** Tells the table's listeners that all rows were reloaded. */
    static void notifyReset(ConfigGuard owner) {
        owner.fireTableDataChanged();
    }

    /** Drops the rows; they come back with the positions asked for again. */
    static void resetRows(ConfigGuard owner) {
        owner.clearRows();
        owner.refreshPositions();
    }

    /** The callback that handles changed contracts; its value is not used. */
    static Callback<Object> contractChangeCallback(ConfigGuard owner) {
        return value -> owner.onContractsChanged();
    }

    private final TableState tableState = new TableState();

    /** Whether the table's data is in and whether a cell is being edited. */
    public TableState tableState() {
        return tableState;
    }

    /** The table's selection and cash, as the state listeners read them. */
    static State stateOf(ConfigGuard owner) {
        return owner.new State();
    }

    /** The portfolio views the position updates gave the rows. */
    final PositionCache cache = new PositionCache();

    /** The accounts of the session; its base account is the selected account without a model. */
    static jclient.AccountRegistry accountRegistry() {
        return appContext().getAccountRegistry();
    }

    /** The registry the base account of the models is read from: the session's accounts. */
    static jclient.AccountRegistry modelRegistry() {
        return accountRegistry();
    }

    /** The session, whose settings tell whether the rebalance is enabled. */
    static ClientContext settingsContext() {
        return appContext();
    }

    /** The model data of the table's account, made on first use. */
    public jalrotor.models.AccountModel model() {
        return getContext().getBalanceService().getModelCache().getModel(account);
    }

    /** Drops the model data of the account and starts it anew, then asks for the account's positions again. */
    public void reloadModel() {
        trader.cm.ModelCache models = getContext().getBalanceService().getModelCache();
        models.remove(account);
        models.getModel(account);
        refreshPositions();
    }

    /**
     * Gives the row of a position its portfolio view: the row at the index, or the contract's row
     * when the index is -1. The view is kept in the cache; the fallback view, when given, stands in
     * where the portfolio has none. The row is shown again; with select it is selected too, with
     * modified the targets count as changed, and with recalculate all trades are computed again.
     */
    static void updatePosition(ConfigGuard owner, int index, portfolio.PortfolioPosition<?> details, jclient.Contract2 contract,
            portfolio.PortfolioPosition<?> fallback, boolean select, boolean modified, boolean recalculate) {
        if (contract != null) {
            owner.cache.data().put(contract.getConid(), details);
        }
        int row = owner.hasRow(index) ? index : owner.indexOfContract(contract);
        if (row < 0) {
            return;
        }
        PortfolioRebalanceRow rebalanceRow = owner.getRowAt(row);
        if (rebalanceRow != null) {
            rebalanceRow.setPortfolioView(details);
            rebalanceRow.setFallbackPortfolio(fallback);
        }
        owner.updateRow(row);
        if (select && contract != null) {
            owner.select(contract.getConid(), -1);
        }
        if (modified) {
            owner.setModified(true);
        }
        if (recalculate) {
            owner.recalculate();
        }
    }

    /** The index of the row of the contract; -1 when no row shows it. */
    private int indexOfContract(jclient.Contract2 contract) {
        if (contract == null) {
            return -1;
        }
        for (int i = 0; i < getRowCount(); i++) {
            PortfolioRebalanceRow row = getRowAt(i);
            if (row != null && row.getContract() != null && row.getContract().getConid() == contract.getConid()) {
                return i;
            }
        }
        return -1;
    }

    /** Selects the row of the contract id, scrolling to it; nothing happens for an unknown id. */
    public void select(Integer conid, int column) {
        if (conid == null || getTable() == null) {
            return;
        }
        for (int i = 0; i < getRowCount(); i++) {
            PortfolioRebalanceRow row = getRowAt(i);
            if (row != null && row.getContract() != null && row.getContract().getConid() == conid) {
                int view = getTable().convertRowIndexToView(i);
                if (view >= 0) {
                    getTable().getSelectionModel().setSelectionInterval(view, view);
                    getTable().scrollRectToVisible(getTable().getCellRect(view, Math.max(column, 0), true));
                }
                return;
            }
        }
    }

    /** The settings of the table's targets: the percent new rows start with, and whether targets may change. */
    public static final class TargetSettings {
        private volatile double defaultPercent = Double.MAX_VALUE;
        private volatile boolean editable = true;

        /** The percent a new row starts with; Double.MAX_VALUE for none. */
        public double getDefaultPercent() {
            return defaultPercent;
        }

        public void setDefaultPercent(double percent) {
            this.defaultPercent = percent;
        }

        public boolean isEditable() {
            return editable;
        }

        public void setEditable(boolean editable) {
            this.editable = editable;
        }
    }

    private final TargetSettings targetSettings = new TargetSettings();

    public TargetSettings getSettings() {
        return targetSettings;
    }

    /** The table's load and edit state. */
    public final class TableState {
        /** The account's data arrived since the connection was made. */
        public boolean isLoaded() {
            return phase == 2 && pendingRequests.isEmpty();
        }

        public boolean isEditing() {
            return getTable() != null && getTable().isEditing();
        }

        /** Shows the rows again. */
        public void refresh() {
            fireTableDataChanged();
        }
    }

    /** The selected row and the cash of the table. */
    public final class State {
        /** Whether the table shows any cash currency. */
        public boolean hasCash() {
            synchronized (currencies) {
                return !currencies.isEmpty();
            }
        }

        /** The contract id of the selected row; null when none is selected. */
        public Integer currentKey() {
            if (getTable() == null || getTable().getSelectedRow() < 0) {
                return null;
            }
            PortfolioRebalanceRow row = getRowAt(getTable().convertRowIndexToModel(getTable().getSelectedRow()));
            return row == null || row.getContract() == null ? null : row.getContract().getConid();
        }
    }

    /** Expands or collapses a row: its legs are shown below it, or taken away. */
    public void toggleRow(PortfolioRebalanceRow row) {
        int index = indexOfRow(row);
        if (index < 0) {
            return;
        }
        boolean expand = !row.isExpanded();
        row.setExpanded(expand);
        List<TableRow> children = row.getChildren();
        for (int i = 0; i < children.size(); i++) {
            TableRow child = children.get(i);
            if (!(child instanceof PortfolioRebalanceRow)) {
                continue;
            }
            if (expand) {
                insertRow(index + 1 + i, (PortfolioRebalanceRow) child);
            } else {
                removeRow(child);
            }
        }
        fireTableDataChanged();
    }
}
