/*
 * Shows a portfolio table for the current account and turns position snapshots and updates from
 * the partition manager into row events posted to the table. loadPositions drops any earlier
 * monitor and portfolio, resolves the account source, requests the partition with an AccountHolder
 * as callback, then creates or refreshes a PartitionMonitor for the partition view. The loaded
 * Portfolio is kept in one field that is only read or written under the page's own lock; callers
 * copy it to a local and work on the copy outside the lock. Cash balances are cached by currency
 * and drawn as cash rows placed from getFirstCashRowIndex onward. activate and deactivate
 * subscribe and unsubscribe that portfolio, and package-private static methods at the end expose
 * the private handlers to other types in the package.
 */
package portfolio;

import feature.activitymonitor.ui.ActivityMonitorPage;
import feature.combo.position.ComboPositionAggregation;
import feature.combo.position.ComboPositionUtils;
import feature.partitions.CashBalance;
import feature.partitions.ContractLookup;
import feature.partitions.ModelStore;
import feature.partitions.PartitionMonitor;
import feature.partitions.PartitionRequest;
import feature.partitions.PartitionSource;
import feature.partitions.PartitionTracker;
import feature.partitions.Portfolio;
import feature.partitions.PortfolioPartitionPnLKind;
import feature.partitions.PortfolioRowEvent;
import feature.partitions.Position;
import feature.partitions.PositionRow;
import feature.partitions.PositionRowEvent;
import feature.partitions.PositionUpdate;
import feature.partitions.RequestCallback;
import feature.partitions.ui.PartitionHost;
import feature.partitions.ui.PartitionPositionFilter;
import feature.partitions.ui.PartitionsPage;
import feature.partitions.ui.PositionStatusFilter;

import jalrotor.AccountBalance;
import jalrotor.AccountNames;
import jalrotor.def.AccountSpec;
import jalrotor.fundsonhold.FundsOnHoldRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeListener;

import jclient.AppContext;
import jclient.ChangeableRow;
import jclient.Contract2;
import jclient.CustomTable;
import jclient.LabelledRow;
import jtable.layout.LayoutAware;
import jclient.RowEntry;
import jclient.TableRow;

import jcolumn.Column;
import jcolumn.ColumnType;
import jcolumn.Layout;
import jcolumn.LayoutKeys;
import jcolumn.sort.ResortableTableSorter;
import jcolumn.sort.TableSorter;

import jfix.ColumnFilter;
import jfix.ContractKey;
import jfix.FixCharUtil;
import jfix.SecType;

import jtable.row.RowContainer;

import jutils.Quantity;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.cm.AccountInfo;
import trader.configuration.data.ConfigObserver;

import twslaunch.jutils.CollectionUtils2;

public class ClassicPortfolioPage extends PortfolioContext2 implements PartitionHost, BaseRowTable {
    private static final Logger logger = LogManager.getLogger(ClassicPortfolioPage.class);

    /**
     * The full set of PnL kinds a portfolio may compute; getPnlKinds works on a copy, so removing
     * kinds for one layout never alters this shared set.
     */
    public static final EnumSet<PortfolioPartitionPnLKind> pnlKinds = EnumSet.of(
        PortfolioPartitionPnLKind.DAILY_PNL,
        PortfolioPartitionPnLKind.DAILY_TODAY_ONLY_PNL,
        PortfolioPartitionPnLKind.REALIZED_PNL,
        PortfolioPartitionPnLKind.UNREALIZED_PNL,
        PortfolioPartitionPnLKind.MARKET_VALUE,
        PortfolioPartitionPnLKind.DELTA_DOLLARS,
        PortfolioPartitionPnLKind.DLV,
        PortfolioPartitionPnLKind.DIVIDENDS,
        PortfolioPartitionPnLKind.SLB,
        PortfolioPartitionPnLKind.INDEX_DELTA,
        PortfolioPartitionPnLKind.THETA,
        PortfolioPartitionPnLKind.VEGA
    );

    /**
     * Reassigned on every loadPositions and used for position quantities and for the visibility
     * test that picks REMOVE or MODIFY events.
     */
    private ComboPositionAggregation comboAggregation;
    /**
     * The same listener is passed to every partition request and to every PartitionMonitor this
     * page creates.
     */
    private final PartitionPositionFilter partitionsListener;
    /**
     * Records the sources and the running request; reset clears it so a new load starts with
     * nothing tracked.
     */
    private final PartitionTracker positionTracker = new PartitionTracker();
    /**
     * Guarded by synchronized(this); every reader copies it to a local under the lock and then
     * calls the portfolio outside the lock.
     */
    private Portfolio portfolioGroup;
    /**
     * Null when the resolved account is undefined; updatePartitionMonitor takes its source from
     * here, so a null holder tears the monitor down.
     */
    private AccountHolder accountHolder;

    @Override
    public ComboPositionAggregation getComboAggregation() {
        return comboAggregation;
    }

    /**
     * Null whenever the partition view is off or there is no source, so every use checks for null
     * first.
     */
    private volatile PartitionMonitor partitionsHolder;
    /**
     * Keyed by currency, so a later balance for the same currency replaces the earlier one;
     * releasePortfolio clears it and syncCashRows rebuilds the cash rows from it.
     */
    private final Map<String, CashBalance> partitionsByName = new HashMap<>();
    /**
     * Starts from the configuration's show-all setting and is read and changed only through the
     * static isInitialized and setInitialized accessors.
     */
    private boolean initialized;

    /**
     * Registered on the portfolio data's config events in the constructor and removed again in
     * destroy.
     */
    private final ConfigObserver configObserver = new PortfolioConfigObserver(this);
    private final ConfigObserver settingsObserver;

    // Class and method name prefixes of stack frames
    private static final String[] traceFilters = {"PortfolioPartitionSnapshot.", "ExecReportMgr.", "FixLightweightPositions.",
            "UserMessageHandler.", "Contract.", "AllowGuaranteedGetter.", "TwsDispatcher.", "SparseTableModel.",
            "OrderCreationProcessor.", "ContractGroupRow.", "AutoResizeTableColumns.", "SectionTotalRow.",
            "ShowMarginAction.", "HmdsChartPanel.", "HMDSPlot.", "ClosePositionAction.", "SparseTableModel.",
            "TorleRelMgr.updateSubscription(", "PrivateLocateColumn.getPrivateLocate(",
            "syncDailyPnlCalulcatorImpl(", "processPositionUpdate(", "PortfolioPartition.populate(",
            "TodaysTradingRecords.syncPriceAtMidnight(", "PortfolioPartitionSnapshot.calculatePnL(",
            "PortfolioPartitionSnapshot.diff(", "ExecReportElement.notifyObservers(",
            "TickerRowGroupingHelper.restoreTickers("};


    @Override
    public ChangeableRow createPositionModel() {
        return new jclient.page.PositionRow(this);
    }


    @Override
    protected Class<? extends TableRow> getModelClass() {
        return jclient.page.PositionRow.class;
    }

    @Override
    public TransparentPanelFactory getPanelFactory() {
        // May return null when no partition monitor exists.
        return partitionsHolder;
    }

    @Override
    protected boolean allowsColumnSorting() {
        return true;
    }

    @Override
    public String getPageName() {
        // The hash code makes the name differ between instances of this page.
        return "ClassicPortfolioPage " + hashCode();
    }

    private static ModelStore getPartitionMgr() {
        // The service registered under this name is cast directly, so a service of another type
        // would fail here with a ClassCastException.
        return (ModelStore) getAppContext().getServices().lookup("PortfolioPartitionMgr");
    }

    private static PortfolioConfig getPortfolioConfig() {
        return getAppContext().getAccountServices().getPortfolioData().getPortfolioConfig();
    }

    {
        // Instance initializers run after the superclass constructor and before the rest of the
        // constructor body, so this observer already exists when the constructor registers it.
        settingsObserver = new SettingsObserver(this);
    }

    public ClassicPortfolioPage() {
        this(LayoutKeys.DEFAULT.createLayout());
    }

    protected ClassicPortfolioPage(Layout layout) {
        super(layout);

        partitionsListener = new PagePositionFilter(this, this);
        // The two listeners added here are the ones destroy removes; a page that is never
        // destroyed keeps them registered.
        initialized = getPortfolioConfig().isShowAll();
        getPortfolioConfig().addListener(settingsObserver);
        getAppContext().getAccountServices().getPortfolioData().getConfigEvents().addListener(configObserver);
    }

    @Override
    protected void addChangeListener(ChangeListener listener) {
    }

    @Override
    protected void removeChangeListener(ChangeListener cl) { }

    @Override
    protected void onPortfolioReset() {
        super.onPortfolioReset();
        // A reset reloads every row rather than patching the existing ones.
        refresh(RefreshMode.ALL, false);
    }

    @Override
    protected void onDataCleared() { }

    @Override
    public void onPortfolioEvent(PortfolioChangeEvent$EventType eventType, PortfolioPosition port, Contract2 addedId, boolean skip, boolean redim, int reason) {
        // Skipped events are dropped entirely, with no refresh and no resort.
        if (!skip) {
            // A whole-portfolio update redraws the view instead of going through the per-row
            // handling below.
            if (eventType == PortfolioChangeEvent$EventType.s_PORTFOLIO_UPDATE) {
                refreshView(true, false);
                return;
            }

            super.onPortfolioEvent(eventType, port, addedId, skip, redim, reason);
            // After a row change the table is re-sorted only when the sorter can resort, so new
            // values land in their sorted place.
            final Object sorter = getSorter();
            if (sorter instanceof ResortableTableSorter) {
                ((ResortableTableSorter) sorter).resort();
            }
        }
    }

    /**
     * Forwards a position change only when its row and row entry exist, the settings view is
     * enabled, and the row's status agrees with the sign of the quantity.
     */
    @Override
    protected void onPositionChanged(PortfolioPosition<?> position, Contract2 id) {
        TableRow posRow = this.findRow(new PortfolioRowFilter(this, id));
        if (posRow != null) {
            RowEntry entry = getRowEntry(posRow);
            if (entry == null) return;
            if (getSettingsView().isEnabled()) {
                Quantity pos = position.getQuantity(comboAggregation);
                // For a combined position row that holds this row's contract, the quantity is
                // inverted before the sign test, so the same position can pass for one row and
                // fail for another.
                pos = Quantity.isPresent(pos) && position.isCombined() && position instanceof PositionRow && ((PositionRow)position).containsKey(posRow.getRowContract()) ? pos.invert() : pos;

                // Only an active row with a positive quantity or a passive row with a negative one is forwarded
                if (entry.getStatus() != FixCharUtil.ACTIVE || !pos.isPositive()) {
                    if (entry.getStatus() != FixCharUtil.PASSIVE || !pos.isNegative()) return;
                }

                super.onPositionChanged(position, id);
            }
        }

    }

    @Override
    protected void onAccountChanged(RefreshMode mode, boolean refreshRequested) {
        // Without account data there is nothing to reload, so the change is ignored.
        if (getAccountData() != null) {
            super.onAccountChanged(mode, refreshRequested);
        }
    }

    @Override
    public boolean canAggregateCombos() {
        if (!super.canAggregateCombos()) {
            return false;
        }
        // The spec tested is the resolved one, so for a grouped model account it is the parent
        // account's spec.
        return ComboPositionUtils.isSupported(resolvePartitionSource().getSpec());
    }

    private PartitionSource resolvePartitionSource() {
        // A model account is shown through its parent account unless only a single account is available
        if (getAppContext().getFeatures().allowsAccountGroups()
                && getAppContext().getAccountServices().getPortfolioData().getPortfolioConfig().isGroupAccounts()
                && getAccountSpec().isModel()
                && !getAppContext().getSessionInfo().isSingleAccount()) {
            return new PartitionSource(getAccountSpec().getParentSpec());
        }
        return createPartitionSource();
    }

    @Override
    protected void loadPositions(RefreshMode mode, boolean refreshRequested) {
        // Disposing the monitor also resets the page, which clears the tracker and destroys the
        // old portfolio before a new request starts.
        disposeMonitor();
        comboAggregation = resolveComboAggregation((RowContainer) this);
        PartitionSource source = resolvePartitionSource();
        // With an undefined account no request is made and the monitor stays disposed, so the page
        // shows nothing until the next load.
        if (AccountSpec.isUndefined(source.getSpec())) {
            logger.info("Current account is not defined");
            accountHolder = null;
            return;
        }
        // The holder is both the request callback and the place updatePartitionMonitor reads the
        // source from, so it must be set before the monitor update.
        accountHolder = new AccountHolder(this, source, null);
        requestPositions(source, accountHolder);
        updatePartitionMonitor();
    }

    private PartitionSource createPartitionSource() {
        AccountSpec spec = getAccountSpec();
        return new PartitionSource(spec);
    }

    @Override
    protected boolean acceptsSection(PortfolioSection section) {
        return true;
    }

    @Override
    public void reset() {
        super.reset();
        // Clearing the tracker and releasing the portfolio makes sure later events from the old
        // request have no portfolio to land in.
        positionTracker.clear();
        releasePortfolio();
    }

    @Override
    public boolean isLoading() {
        // The page counts as loading while either the base page or the held portfolio is still
        // loading; with no portfolio only the base state counts.
        if (super.isLoading()) {
            return true;
        }
        Portfolio portfolio;
        synchronized (this) {
            portfolio = portfolioGroup;
        }
        if (portfolio == null) {
            return false;
        }
        return portfolio.isLoading();
    }

    @Override
    public void destroy() {
        getAppContext().getAccountServices().getPortfolioData().getConfigEvents().removeListener(configObserver);
        getPortfolioConfig().removeListener(settingsObserver);
        super.destroy();
    }

    private void releasePortfolio() {
        // The currency cache is cleared first so no cash row can be rebuilt from the old
        // portfolio's balances.
        partitionsByName.clear();
        Portfolio portfolio;
        // The field is swapped to null under the lock and the old portfolio is destroyed outside
        // it, so other threads see either the old portfolio or none.
        synchronized (this) {
            portfolio = portfolioGroup;
            portfolioGroup = null;
        }
        if (portfolio != null) {
            portfolio.destroy();
        }
        if (partitionsHolder != null) {
            partitionsHolder.dispose();
            partitionsHolder = null;
        }
    }

    /**
     * Reuses the held portfolio only if it still matches the current account: the same spec, an
     * all-accounts spec while connected with several accounts, or a group spec with the same
     * account id while connected and grouping is on; otherwise, or when it is missing, stale or
     * flagged for reset, the page reloads.
     */
    @Override
    public void activate() {
        super.activate();
        if (partitionsHolder != null) {
            partitionsHolder.activate();
        }
        Portfolio portfolio;
        synchronized (this) {
            portfolio = portfolioGroup;
        }
        if (portfolio == null || portfolio.isStale() || portfolio.getResetFlag().get()) {
            onPortfolioReset();
            return;
        }
        if (StringUtils.equals((Object) getAppContext().getCurrentAccountSpec(), (Object) portfolio.getSource().getSpec())) {
            portfolio.subscribe();
            return;
        }
        if (getAppContext().isConnected() && portfolio.getSource().getSpec().isAll() && getAppContext().isMultiAccount()) {
            portfolio.subscribe();
            return;
        }
        if (getAppContext().isConnected()
                && portfolio.getSource().getSpec().isGroup()
                && StringUtils.equals(getAppContext().getCurrentAccountSpec().getAccountId(), portfolio.getSource().getSpec().getAccountId())
                && getAppContext().getAccountServices().getPortfolioData().getPortfolioConfig().isGroupAccounts()) {
            portfolio.subscribe();
            return;
        }
        onPortfolioReset();
    }

    @Override
    public void deactivate() {
        // The portfolio is unsubscribed but kept, so activate can subscribe it again without a new
        // request.
        super.deactivate();
        if (partitionsHolder != null) {
            partitionsHolder.deactivate();
        }
        Portfolio portfolio;
        synchronized (this) {
            portfolio = portfolioGroup;
        }
        if (portfolio == null) {
            return;
        }
        portfolio.unsubscribe();
    }

    private void setPortfolio(Portfolio portfolio) {
        synchronized (this) {
            portfolioGroup = portfolio;
        }
        // An inactive page leaves the portfolio unsubscribed; activate subscribes it later.
        if (isActive()) {
            portfolio.subscribe();
        }
    }

    private void requestPositions(PartitionSource source, RequestCallback callback) {
        logger.debug("Request positions for classic portfolio for {}", source);
        // Pending requests are cancelled first so only the newest request feeds the page.
        cancelPendingRequests();
        // Combo aggregation is resolved again here rather than read from the field.
        PartitionRequest request = getPartitionMgr().requestPartition(source, resolveComboAggregation((RowContainer) this), partitionsListener);
        if (source != null) {
            positionTracker.track(source);
        }
        positionTracker.start(request, callback);
    }

    private void disposeMonitor() {
        if (partitionsHolder != null) {
            partitionsHolder.dispose();
            partitionsHolder = null;
        }
        reset();
    }

    private void updatePartitionMonitor() {
        // Example of the checks below: if the account changes from one spec object to another, the
        // old monitor is disposed and, with the partition view on, a new one is created for the
        // new spec.
        PartitionSource source = accountHolder == null ? null : AccountHolder.getSource(accountHolder);
        if (partitionsHolder != null) {
            if (source == null) {
                partitionsHolder.dispose();
                partitionsHolder = null;
            } else if (partitionsHolder.getSource().getSpec() != source.getSpec()) {
                partitionsHolder.dispose();
                partitionsHolder = null;
            }
        }
        // With the partition view off, no monitor is created, but a monitor for the same spec is
        // left in place.
        if (isPartitionViewEnabled() && source != null) {
            if (partitionsHolder == null) {
                partitionsHolder = new PartitionMonitor(this, new PartitionSource(source.getSpec()), partitionsListener);
                partitionsHolder.start();
                // A new monitor on an inactive page is started but not activated; activate turns
                // it on later.
                if (!isActive()) {
                    return;
                }
                partitionsHolder.activate();
                return;
            }
            partitionsHolder.update();
        }
    }

    @Override
    public void refreshTickers() { }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        // Visibility can change whether the partition view applies, so the monitor is checked
        // again.
        updatePartitionMonitor();
    }

    @Override
    public LabelledRow getPartitionRow(String key) {
        if (partitionsHolder == null) {
            return null;
        }
        return partitionsHolder.getRow(key);
    }

    private void onPortfolioLoaded(Portfolio portfolio, Map<Integer, Contract2> contracts) {
        // The metal-row event is posted once, just before the row event of the first metal
        // position.
        boolean metalRowAdded = false;
        for (Object item : portfolio.getPositions()) {
            Position position = (Position) item;
            if (position.getSecType() == SecType.METAL && !metalRowAdded) {
                metalRowAdded = true;
                postEvent(new PortfolioRowEvent(this, PortfolioChangeEvent$EventType.METAL_ROW_ADDED, null, null));
            }
            applyPosition(position, contracts);
        }
        // Removed contracts get REMOVE when their row fails the visibility filter and MODIFY
        // otherwise, so a row that is still visible is redrawn rather than dropped.
        for (Object key : portfolio.getRemovedContractKeys()) {
            PositionRow row = portfolio.findPositionRow((ContractKey) key);
            postEvent(new PositionRowEvent(this,
                    !PositionStatusFilter.isVisible(row, comboAggregation, getPositionFilter()) ? PortfolioChangeEvent$EventType.s_REMOVE
                    : PortfolioChangeEvent$EventType.s_MODIFY, row, row.getRowContract()));
        }
        // The load ends with one whole-portfolio update event after all row events.
        postEvent(new PortfolioRowEvent(this, PortfolioChangeEvent$EventType.s_PORTFOLIO_UPDATE, null, Contract2.UNDEFINED));
    }

    private void onPositionUpdate(PositionUpdate update, ContractLookup lookup) {
        // One index runs across the existing and the added positions, so the lookup is read in
        // that combined order: with 2 positions and 1 added, the lookups are 0, 1 and 2.
        int index = 0;
        for (Object item : update.getPositions()) {
            applyPosition((Position) item, lookup, index++);
        }
        for (Object item : update.getAddedPositions()) {
            applyPosition((Position) item, lookup, index++);
        }
        for (Object item : update.getPositionRows()) {
            PositionRow row = (PositionRow) item;
            postEvent(new PositionRowEvent(this,
                    !PositionStatusFilter.isVisible(row, comboAggregation, getPositionFilter()) ? PortfolioChangeEvent$EventType.s_REMOVE
                    : PortfolioChangeEvent$EventType.s_MODIFY, row, row.getRowContract()));
        }
    }

    private void applyPosition(Position position, Map<Integer, Contract2> contracts) {
        Contract2 contract = contracts.get(position.getConid());
        // A cash position missing from the map falls back to the app-wide contract lookup by
        // conid.
        if (contract == null && position.getSecType() == SecType.CASH) {
            contract = getAppContext().getContract(position.getConid());
        }
        // Positions whose contract stays undefined get no event and are skipped without logging.
        if (!Contract2.isUndefined(contract)) {
            postEvent(new PortfolioRowEvent(this,
                    !PositionStatusFilter.isVisible(position, comboAggregation, getPositionFilter()) ? PortfolioChangeEvent$EventType.s_REMOVE
                    : PortfolioChangeEvent$EventType.s_MODIFY, position, contract));
            Contract2 current = position.getContract();
            // The position's own contract is replaced only when it is missing or incomplete, so a
            // complete contract is kept.
            if (current == null || current.isIncomplete()) {
                position.setContract(contract);
            }
        }
    }

    private void applyPosition(Position position, ContractLookup lookup, int index) {
        // A lookup with no entry at this index is logged and skipped, and later indexes are still
        // applied.
        if (!lookup.contains(index)) {
            logger.warn("EC is not known for {}", position);
            return;
        }
        Contract2 contract = lookup.get(index);
        if (contract == null && position.getSecType() == SecType.CASH) {
            contract = getAppContext().getContract(position.getConid());
        }
        if (Contract2.isUndefined(contract)) {
            logger.fatal("EC is not known for {}", position);
            return;
        }
        // An event is posted only when the looked-up contract has the position's conid; a mismatch
        // is logged and the position is left unchanged.
        if (contract.getConid() == position.getConid()) {
            postEvent(new PortfolioRowEvent(this,
                    !PositionStatusFilter.isVisible(position, comboAggregation, getPositionFilter()) ? PortfolioChangeEvent$EventType.s_REMOVE
                    : PortfolioChangeEvent$EventType.s_MODIFY, position, contract));
            Contract2 current = position.getContract();
            if (current == null || current.isIncomplete()) {
                position.setContract(contract);
            }
            return;
        }
        logger.fatal("Position {} and EC {} don't match", position, contract);
    }

    public void onConfigChanged() {
        reloadConfig();
    }

    @Override
    public void applyFilter(ColumnFilter filter) {
        // Filters apply only while this page shows the current account's data, and never when
        // there is none.
        if (getAccountData() != getCurrentAccountData()) {
            return;
        }
        AccountView view = getCurrentAccountData();
        if (view == null) {
            return;
        }
        getCurrentAccountData().applyFilter(filter);
    }

    private void updateCashRows(Portfolio portfolio) {
        // When cash rows are shown, balances are placed in the portfolio's currency order starting
        // at the first cash row, and the collected rows are used up as each one is matched.
        if (showsCashRows()) {
            List<TableRow> rows = getCashRows();
            List<String> currencies = portfolio.getCurrencies();
            int index = getFirstCashRowIndex();
            for (String currency : currencies) {
                CashBalance balance = portfolio.getCashBalance(currency);
                if (balance != null && isDisplayable(balance)) {
                    partitionsByName.put(balance.getCurrency(), balance);
                    index = addOrUpdateCashRow(balance, portfolio, rows, index);
                }
            }
            AccountSpec spec = portfolio.getSource().getSpec();
            AccountInfo info = getAppContext().getAccountInfoMgr().getAccountInfo(spec);
            // The funds-on-hold row needs the feature to be visible, account info to be present,
            // and an account type that has funds on hold; it goes right after the balances.
            if (!getAppContext().getFeatures().hideFundsOnHold()
                    && !AccountInfo.isEmpty(info)
                    && AccountNames.hasFundsOnHold(info.getDetails().getType())) {
                AccountBalance base = getAppContext().getAccountInfoMgr().getSummary().getBalances().get("BASE");
                insertRow(new FundsOnHoldRow(this, base.getAmount(), spec), index);
                index++;
            }
            // Rows left in the list no longer have a balance
            if (!CollectionUtils2.isEmpty(rows)) {
                // The selection is taken before the removals so it can be restored afterward, and
                // only if the table has focus.
                TableRow[] selection = getSelectedRows();
                for (TableRow row : rows) {
                    removeRow(row);
                }
                fireTableDataChanged();
                if (!CollectionUtils2.isEmpty(selection) && getTable().hasFocus()) {
                    restoreSelection(selection);
                }
            }
            return;
        }
        // With cash rows hidden, only the cache is kept up to date, for a later
        // refreshCashBalances.
        for (CashBalance balance : portfolio.getCashBalances()) {
            if (isDisplayable(balance)) {
                partitionsByName.put(balance.getCurrency(), balance);
            }
        }
    }

    public static boolean isDisplayable(CashBalance balance) {
        // A balance is hidden only when it has an account and that account is inactive; balances
        // without an account are always shown.
        if (balance.hasAccount() && !balance.getAccount().isActive()) {
            return false;
        }
        return true;
    }

    /**
     * Returns the index for the next insertion. It advances past both a newly inserted row and an
     * updated row that already sits in place.
     */
    private int addOrUpdateCashRow(CashBalance balance, Portfolio portfolio, List<TableRow> rows, int index) {
        ActivityRow row = findCashRow(rows, portfolio.getSource(), balance);
        if (row == null) {
            // The index returned by insertRow is the base for the next position.
            index = insertRow(createCashRow(portfolio.getSource(), balance), index);
            index++;
            return index;
        }
        row.setBalance(balance);
        row.refresh();
        // Taking the matched row out of the list leaves only stale rows for the caller to remove:
        // with rows USD and EUR and currencies USD and GBP, USD is updated, GBP is inserted and
        // EUR stays in the list.
        rows.remove(row);
        index++;
        return index;
    }

    /**
     * Redraws the cash rows from the cache in sorted currency order without removing any rows left
     * over.
     */
    private void syncCashRows() {
        Portfolio portfolio;
        synchronized (this) {
            portfolio = portfolioGroup;
        }
        if (portfolio == null) {
            return;
        }
        List<TableRow> rows = getCashRows();
        List<String> currencies = new ArrayList<>(partitionsByName.keySet());
        Collections.sort(currencies);
        // The base currency always comes first
        if (currencies.contains("BASE")) {
            currencies.remove("BASE");
            currencies.add(0, "BASE");
        }
        int index = getFirstCashRowIndex();
        for (String currency : currencies) {
            CashBalance balance = partitionsByName.get(currency);
            if (balance != null && isDisplayable(balance)) {
                partitionsByName.put(balance.getCurrency(), balance);
                index = addOrUpdateCashRow(balance, portfolio, rows, index);
            }
        }
    }

    private List<TableRow> getCashRows() {
        ArrayList<TableRow> rows = new ArrayList<>();
        // The list is filled by the collector passed to findRow, not by findRow's return value.
        findRow(new CashRowCollector(this, rows));
        return rows;
    }

    /**
     * Returns the first row in the list whose key matches the one built from the source and
     * balance, or null.
     */
    private ActivityRow findCashRow(List<TableRow> rows, feature.partitions.Model2 source, CashBalance balance) {
        ActivityRow found = null;
        String key = ActivityRow.buildKey(source, balance);
        for (TableRow row : rows) {
            if (row instanceof ActivityRow && StringUtils.equals(((ActivityRow) row).getRowKey(), key)) {
                found = (ActivityRow) row;
                break;
            }
        }
        return found;
    }

    private ActivityRow createCashRow(feature.partitions.Model2 source, CashBalance balance) {
        return new ActivityRow(this, source, balance);
    }

    private ActivityRow findCashRowByKey(feature.partitions.Model2 source, CashBalance balance) {
        String key = ActivityRow.buildKey(source, balance);
        // Unlike findCashRow, this searches the table itself rather than a collected list.
        return (ActivityRow) findRow(new CashRowMatcher(this, key));
    }

    private void updateCashRows(PositionUpdate update) {
        // Incremental form: existing rows are updated in place, new rows need a non-empty display
        // value, and no row is ever removed here.
        if (showsCashRows()) {
            int index = getFirstCashRowIndex();
            boolean changed = false;
            for (CashBalance balance : update.getCashBalances()) {
                if (!isDisplayable(balance)) {
                    continue;
                }
                partitionsByName.put(balance.getCurrency(), balance);
                ActivityRow row = findCashRowByKey(update.getSource(), balance);
                if (row != null) {
                    row.setBalance(balance);
                    row.refresh();
                    // A row that already exists is assumed to sit at the current index, so the
                    // insert position moves past it.
                    index++;
                    continue;
                }
                if (StringUtils.isNotEmpty(balance.getDisplayValue())) {
                    index = insertRow(createCashRow(update.getSource(), balance), index);
                    index++;
                    changed = true;
                }
            }
            // Data-changed is fired only when a row was inserted; in-place updates rely on each
            // row's own refresh.
            if (changed) {
                fireTableDataChanged();
            }
            return;
        }
        for (CashBalance balance : update.getCashBalances()) {
            if (isDisplayable(balance)) {
                partitionsByName.put(balance.getCurrency(), balance);
            }
        }
    }

    @Override
    public void refreshCashBalances() {
        if (showsCashRows()) {
            syncCashRows();
            return;
        }
        // With cash rows hidden, all rows are rebuilt.
        rebuildRows();
    }

    /**
     * Starts from the full set and drops each kind whose column is missing from the owner's
     * layout: a layout without column 57 and without an SLB column gives every kind except
     * DIVIDENDS and SLB.
     */
    public static EnumSet<PortfolioPartitionPnLKind> getPnlKinds(LayoutAware owner) {
        EnumSet<PortfolioPartitionPnLKind> kinds = EnumSet.copyOf(pnlKinds);
        Layout layout = owner.getLayout();
        Column column = layout.getColumn(5921);
        if (column == null) {
            kinds.remove(PortfolioPartitionPnLKind.DELTA_DOLLARS);
        }
        column = layout.getColumn(57);
        if (column == null) {
            kinds.remove(PortfolioPartitionPnLKind.DIVIDENDS);
        }
        column = layout.getColumn(42);
        if (column == null) {
            kinds.remove(PortfolioPartitionPnLKind.DLV);
        }
        if (!layout.contains(ColumnType.SLB)) {
            kinds.remove(PortfolioPartitionPnLKind.SLB);
        }
        return kinds;
    }

    /**
     * True only for a CustomTable whose page is one of the three listed page types.
     */
    public static boolean isPortfolioTable(Object o) {
        if (o instanceof CustomTable) {
            CustomTable table = (CustomTable) o;
            return table.page() instanceof ClassicPortfolioPage
                    || table.page() instanceof ActivityMonitorPage
                    || table.page() instanceof PartitionsPage;
        }
        return false;
    }

    @Override
    public void onLayoutChanged() {
        super.onLayoutChanged();
        if (partitionsHolder != null) {
            partitionsHolder.onLayoutChanged();
        }
        Portfolio portfolio;
        synchronized (this) {
            portfolio = portfolioGroup;
        }
        if (portfolio == null) {
            return;
        }
        // The layout may have gained or lost columns, so the held portfolio gets the recomputed
        // PnL kinds.
        portfolio.setPnlKinds(getPnlKinds(this), null);
    }

    public static void initializeStatic() { }

    @Override
    public boolean isGroupingEnabled() {
        return false;
    }

    @Override
    public boolean accepts(Object o) {
        return true;
    }

    /**
     * These package-private static methods let other types in the package reach this page's state
     * and private handlers without widening their visibility.
     */
    static boolean isInitialized(ClassicPortfolioPage page) {
        return page.initialized;
    }

    static boolean setInitialized(ClassicPortfolioPage page, boolean initialized) {
        page.initialized = initialized;
        return initialized;
    }

    static ModelStore partitionManager() {
        return getPartitionMgr();
    }

    static void onPositionUpdate(ClassicPortfolioPage page, PositionUpdate update, ContractLookup lookup) {
        page.onPositionUpdate(update, lookup);
    }

    static void setPortfolio(ClassicPortfolioPage page, Portfolio portfolio) {
        page.setPortfolio(portfolio);
    }

    static void updateCashRows(ClassicPortfolioPage page, Portfolio portfolio) {
        page.updateCashRows(portfolio);
    }

    static AppContext appContext() {
        return getAppContext();
    }

    static void updateCashRows(ClassicPortfolioPage page, PositionUpdate update) {
        page.updateCashRows(update);
    }

    /**
     * The raw map is passed on as is and is expected to map conids to contracts.
     */
    static void onPortfolioLoaded(ClassicPortfolioPage page, Portfolio portfolio, Map contracts) {
        page.onPortfolioLoaded(portfolio, contracts);
    }

}
