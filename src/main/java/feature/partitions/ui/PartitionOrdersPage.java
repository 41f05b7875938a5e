/*
 * Shows a partitioned portfolio as a tree table in which each live order sits as a leaf row under
 * the position row whose contract and account it matches. Orders come in through addOrderRow,
 * onOrderUpdated, onOrderChanged and the package-level addOrderTo. They pass the kind, visibility
 * and restoring checks, then findAccountRow picks a position row and attachLeafRow inserts the
 * leaf at its sorted slot. When no position row matches, routeOrderToPartition asks for partition
 * data instead. New position rows pull in their orders through restorePositionOrders. Refresh
 * requests are funneled through one throttle into refreshState. The static helpers give the
 * package's listener and filter classes access to the private state.
 */
package feature.partitions.ui;

import feature.activitymonitor.ActivityMonitorConfig;
import feature.activitymonitor.ActivityMonitorSource;
import feature.activitymonitor.MonitorType;
import feature.activitymonitor.ui.ActivityMonitorTable;
import feature.activitymonitor.ui.ActivityMonitorView;
import feature.awaypta.AwayPtaOrders;
import feature.combo.position.ComboPositionAggregation;
import feature.messages.Messages;
import feature.partitions.ClearTargetPctButton;
import feature.partitions.PartitionLabelRow;
import feature.partitions.PartitionRequestMode;

import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import jclient.Contract2;
import jclient.DiagnosticLog;
import jclient.Order;
import jclient.OrderRow;
import jclient.LabelledRow;
import jclient.BlotterComponent;
import jclient.page.PageNavigator;

import jcolumn.Column;
import jcolumn.Layout;

import pelbetec.selection.HotkeySelection2;

import jtable.layout.LayoutMode;
import jtable.layout.LayoutScope;
import jtable.row.RowNode;

import jutils.Listener;
import jutils.StringUtils;
import jutils.thread.Throttle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import portfolio.PortfolioConfig;
import portfolio.PortfolioPage;
import portfolio.PortfolioPosition;
import portfolio.TransparentPanelFactory;
import portfolio.PortfolioContext2;

import trader.cm.BalanceService;
import trader.common.page.PageUpdate;
import trader.configuration.data.ConfigListener;
import trader.order.OrderKind;

import twslaunch.jutils.CollectionUtils2;

public class PartitionOrdersPage extends PartitionTableModel implements PortfolioPage {
    private static final Logger logger = LogManager.getLogger(PartitionOrdersPage.class);
    /**
     * Orders leaf rows among the children of one position row. insertionIndex binary-searches the
     * existing children with it, so the children must already be in this order, which holds while
     * every leaf goes in at the index insertionIndex returns.
     */
    private static final Comparator<LeafPartitionRow> rowComparator = new PositionComparator();
    private final PageNavigator pageNavigator;
    /**
     * Despite its name, this holds the orders-hidden toggle: initialize sets it from
     * isOrdersHidden. While it is true, shouldShowOrder, onOrderChanged and restorePositionOrders
     * add no rows.
     */
    private boolean restoring;
    /**
     * Set from the model-partitioning setting in initialize; afterwards changed only through
     * setLayoutAppliedOn.
     */
    private boolean layoutApplied;
    /**
     * Read only through isShowAll; setShowAll changes it and schedules a refresh.
     */
    private boolean showAll;
    private final Throttle refreshThrottle;
    private final TransparentPanelFactory partitionListener;
    /**
     * Added to each order that gets a leaf row in attachLeafRow, and to every observable order
     * passed to addOrderRow.
     */
    private final Observer orderObserver;
    private final Listener<BlotterComponent> positionListener;
    /**
     * Registered with the portfolio config in initialize and removed in destroy; both calls must
     * stay paired.
     */
    private final ConfigListener configObserver;
    private final feature.partitions.PartitionProvider partitionProvider = new feature.partitions.PartitionProvider();

    /** Where the page asks for its partitioned portfolios. */
    public feature.partitions.PartitionProvider getPartitionProvider() {
        return partitionProvider;
    }

    public Listener<BlotterComponent> getPositionListener() {
        return positionListener;
    }

    @Override
    public boolean isModelMatching() {
        // Both the portfolio setting and the account's model support must be on. When true,
        // isAccountMatch stops comparing account codes and compares only models.
        return getPortfolioConfig().isModelPartitioning() && app().account().isModelEnabled();
    }

    @Override
    public boolean isInterleaved() {
        return true;
    }

    @Override
    public TransparentPanelFactory getPartitionListener() {
        return partitionListener;
    }

    @Override
    protected String getDebugName() {
        // The hash code tells apart several live instances of the page in debug output.
        return "PortfolioPartitionInterleaveOrdersPage " + hashCode();
    }

    private static final Layout layoutOf(final ActivityMonitorConfig config) {
        return config.getLayout();
    }

    private static PortfolioConfig getPortfolioConfig() {
        return app().settings().portfolio().config();
    }

    /**
     * Every helper gets a reference to this page before initialize runs. initialize must stay
     * last: it registers configObserver and rebuilds rows, and the row-insert methods here read
     * orderObserver and pageNavigator.
     */
    public PartitionOrdersPage(final PortfolioContext2 j) {
        super(layoutOf(ActivityMonitorTable.findConfig(j)), j);
        pageNavigator = new PageNavigator(this);
        // Every scheduleRefresh call is a request on this throttle, whose callback ends in
        // refreshState.
        refreshThrottle = Throttle.create(1000, this::onPositionRefreshTick);
        this.partitionListener = new PartitionCollector(this);
        this.orderObserver = new OrderUpdateObserver(this);
        this.positionListener = new PartitionChangeListener(this);
        this.configObserver = new ToggleApplier(this);
        this.initialize();
    }

    /**
     * Same set-up as the other constructor, but the layout and data come from an activity-monitor
     * source of type PARTITIONS.
     */
    public PartitionOrdersPage(final ActivityMonitorSource source) {
        super(source, MonitorType.PARTITIONS);
        pageNavigator = new PageNavigator(this);
        refreshThrottle = Throttle.create(1000, this::onPositionRefreshTick);
        this.partitionListener = new PartitionCollector(this);
        this.orderObserver = new OrderUpdateObserver(this);
        this.positionListener = new PartitionChangeListener(this);
        this.configObserver = new ToggleApplier(this);
        this.initialize();
    }


    @Override
    public void onLayoutLoaded() {
        // super runs first, so getTableLayout returns the layout just loaded. The full apply is
        // deferred with invokeLater and happens only when the layout holds column 431 or extra
        // column 1000. Column widths are copied right away in every case.
        super.onLayoutLoaded();
        final Layout layout = getTableLayout();
        if (layout.getColumns().contains(431) || layout.getExtraColumns().contains(1000)) {
            StringUtils.invokeLater(() -> this.applyLayout(layout));
        }
        this.resizeColumns();
    }

    @Override
    public LabelledRow createLabelRow(final String s) {
        return new PartitionLabelRow(this, s);
    }

    /**
     * For each table column index i, takes the layout's primary column at i, or the extra column
     * at the same index when the primary is null. That column's width becomes both the current and
     * the preferred width. Indexes with no layout column keep their width.
     */
    private void resizeColumns() {
        final TableColumnModel columnModel = this.getTable().getColumnModel();
        int i = 0;
        while (i < columnModel.getColumnCount()) {
            final Column primary = this.getTableLayout().getColumns().get(i);
            final Column col = (primary != null) ? primary : this.getTableLayout().getExtraColumns().get(i);
            if (col != null) {
                final TableColumn column = columnModel.getColumn(i);
                if (column != null) {
                    column.setWidth(col.getWidth());
                    column.setPreferredWidth(col.getWidth());
                }
            }
            i++;

        }
    }

    /**
     * PRIMARY orders always pass. SECONDARY orders pass only when allowSecondary is true, and any
     * other kind never passes. For example, a secondary order with routing disabled is rejected by
     * onOrderChanged but still counts in onActivate, which passes true.
     */
    private boolean isAcceptedOrder(final Order order, final boolean allowSecondary) {
        return order.getKind() == OrderKind.PRIMARY || (order.getKind() == OrderKind.SECONDARY && allowSecondary);
    }

    @Override
    public void onActivate() {
        // Runs only when partition loading is not yet active and the active page is a partition
        // table. It saves the layout and then groups the live orders by base account.
        if (!this.getPortfolioContext().partitionState().isActive() && this.hasInterleavedParent()) {
            PortfolioContext2.saveLayout(this.getTableLayout());
            final Map<AccountSpec, PartitionGroup> groups = new HashMap<>();
            final Iterator<Order> iterator = app().orders().getAll().iterator();
            while (iterator.hasNext()) {
                final Order order = iterator.next();
                // Skipped: attached orders, inactive ones, kinds other than primary or secondary,
                // and orders on placeholder accounts.
                if (order.isAttached() || order.isInactive() || !this.isAcceptedOrder(order, true)
                        || AccountSpec.isPlaceholder(order.getAccount())) {
                    continue;
                }
                final AccountSpec account = order.getAccountSpec();
                // Non-base accounts are reduced to their base, so two orders on sub-accounts of
                // one base land in one group and their sizes add up.
                final AccountSpec key = (account.isBase() ? account : account.toBase());
                PartitionGroup group = groups.get(key);
                if (group == null) {
                    group = new PartitionGroup(key);
                    groups.put(key, group);
                }
                PartitionGroup.addSize(group, order.getSize());
            }
            // One request covers all grouped accounts, and its PartitionCollector receives the
            // groups. No request is made when no order qualified.
            if (!groups.isEmpty()) {
                final PartitionCollector handler = new PartitionCollector(this, groups);
                new ClearTargetPctButton(groups.keySet(), handler).request(ComboPositionAggregation.NONE, PartitionRequestMode.DEFAULT);
            }
        }
    }

    /**
     * Reached from insertLeafRow when no position row fits the order. Only primary orders count,
     * and only while the active page is a partition table and routing is enabled.
     */
    private void routeOrderToPartition(final Order order) {
        if (order.getKind() != OrderKind.PRIMARY) {
            return;
        }
        if (!this.hasInterleavedParent() || !this.isRoutingEnabled()) {
            return;
        }
        if (!order.isInactive()) {
            final Collection<AccountSpec> accounts = new ArrayList<>(1);
            final AccountSpec account = order.getAccountSpec();
            final AccountSpec orderAccount = (account.isBase() ? account : account.toBase());
            // The app's model account, reduced to its base. It is the one account asked for when
            // the order's account matches it under isAccountMatch.
            final AccountSpec modelAccount = new AccountSpec(app().account().getModelAccount()).toBase();
            // In CONTRACT_TO_MODEL mode the models must also agree. If they match, partitions are
            // requested for the model account; otherwise they are requested for the order's own
            // base account.
            final boolean matches = this.isAccountMatch(orderAccount, modelAccount, this.getPartitionMode() == PortfolioPartitionPage$PartitionMode.CONTRACT_TO_MODEL);
            if (matches) {
                accounts.add(modelAccount);
            }
            else {
                accounts.add(orderAccount);
            }
            // A single request for one account; FirstPartitionHandler receives the result together
            // with the order.
            final FirstPartitionHandler handler = new FirstPartitionHandler(this, order);
            new ClearTargetPctButton(accounts, handler).request(ComboPositionAggregation.NONE, PartitionRequestMode.DEFAULT);
            return;
        }
        // An inactive order asks for no partition data. On a linked account it only queues a
        // RefreshTask on the event thread.
        if (order.getAccountSpec().isLinked()) {
            StringUtils.invokeLater(new RefreshTask(this));
        }
    }

    /**
     * The only entry to the throttle; onPositionRefresh, onOrderRefresh, setShowAll and
     * scheduleRefreshOn all come through here.
     */
    private void scheduleRefresh() {
        this.refreshThrottle.request();
    }

    private void refreshState() {
        final PortfolioContext2 context = this.getPortfolioContext();
        // Does nothing without a context, when loading is already active, or when the
        // LOAD_PARTITIONS message's show returns false. Because the state is set active first, the
        // isActive check makes later calls no-ops.
        if (context == null || context.partitionState().isActive() || !Messages.LOAD_PARTITIONS.show()) {
            return;
        }
        context.partitionState().setActive(true);
        context.partitionState().activate(context.getSelection());
    }

    @Override
    public void destroy() {
        // The throttle is disposed after super so no tick runs on a destroyed page. The config
        // listener added in initialize is removed here.
        super.destroy();
        this.refreshThrottle.dispose();
        getPortfolioConfig().removeListener(this.configObserver);
    }

    /**
     * Grouping is switched on before rebuild because addOrderRow adds nothing in an ungrouped
     * view. The config listener is added only after the first rebuild.
     */
    private void initialize() {
        this.setLayoutMode(LayoutMode.TREE);
        this.getViewSettings().setGrouped(true);
        this.restoring = getPortfolioConfig().isOrdersHidden();
        this.layoutApplied = getPortfolioConfig().isModelPartitioning();
        this.rebuild();
        getPortfolioConfig().addListener(this.configObserver);
    }

    @Override
    protected LeafPartitionRow createLeafRow(final Order order, final Contract2 contract) {
        return new LeafPartitionRow(this, order, contract);
    }

    /**
     * Skips the order while orders are hidden, or when a row already matches it through
     * AccountMatcher. It also skips kinds that isAcceptedOrder rejects, where secondary orders
     * count only when routing is enabled.
     */
    public void onOrderChanged(final Order order) {
        if (this.restoring) {
            return;
        }
        if (this.getRows().anyMatch(new AccountMatcher(this, order))) {
            return;
        }
        if (!this.isAcceptedOrder(order, this.isRoutingEnabled())) {
            return;
        }
        // While the current thread holds the StringUtils lock, the refresh request is queued with
        // invokeLater instead of being made under the lock. Both paths end in scheduleRefresh.
        if (Thread.holdsLock(StringUtils.getLock())) {
            StringUtils.invokeLater(this::onOrderRefresh);
            return;
        }
        this.scheduleRefresh();
    }

    @Override
    protected void addOrderRow(final Order order, final Contract2 contract, final boolean b) {
        if (order.isObservable()) {
            order.addObserver(this.orderObserver);
        }
        final ActivityMonitorView rows = this.getRows();
        // Nothing is added in an ungrouped view or for an order that shouldShowOrder rejects.
        if (!this.getViewSettings().isGrouped() || !this.shouldShowOrder(order)) {
            return;
        }
        // A non-empty given contract wins; otherwise the contract of the first position row
        // matching the order's account is used.
        final Contract2 contract2 = !Contract2.isEmpty(contract) ? contract : this.findPositionContract(rows, order);
        if (!Contract2.isEmpty(contract2)) {
            this.insertOrder(0, order, contract2, true);
            return;
        }
        // With no position row for it, an accepted order triggers a throttled refresh instead of a
        // row.
        if (!this.isAcceptedOrder(order, this.isRoutingEnabled())) {
            return;
        }
        if (Thread.holdsLock(StringUtils.getLock())) {
            StringUtils.invokeLater(this::onPositionRefresh);
            return;
        }
        this.scheduleRefresh();
    }

    @Override
    protected void onOrderUpdated(final Order order, final boolean b, final Map<Integer, Set<Contract2>> map) {
        this.addOrderRow(order, null, false);
    }

    private boolean shouldShowOrder(final Order order) {
        return !this.restoring && this.isOrderVisible(order) && this.hasInterleavedParent();
    }

    /**
     * Hidden are: cancelled orders, orders both submitted and confirmed, conditional orders not
     * yet triggered, orders with a terminal status, hidden or external orders, and away orders.
     * For example, a conditional order becomes visible once it is triggered, if no other rule
     * hides it.
     */
    @Override
    public boolean isOrderVisible(final Order order) {
        return !order.isCancelled() && !(order.isSubmitted() && order.isConfirmed())
                && !(order.isConditional() && !order.isTriggered()) && !order.getStatus().isTerminal()
                && !order.isHidden() && !order.isExternal() && !AwayPtaOrders.isAwayOrder(order);
    }

    private boolean hasInterleavedParent() {
        final PortfolioContext2 context = this.getPortfolioContext();
        if (context == null) {
            return false;
        }
        // Any PartitionTableModel counts as the active page, this class included.
        return this.getPortfolioContext().getActivePage() instanceof PartitionTableModel;
    }

    // In model matching mode, or for identical accounts, only the models have to agree when required.
    private boolean isAccountMatch(final AccountSpec orderAccount, final AccountSpec positionAccount, final boolean sameModel) {
        if (this.isModelMatching() || orderAccount.equals(positionAccount)) {
            return !sameModel || StringUtils.sameText(orderAccount.getModel(), positionAccount.getModel());
        }
        // Different accounts still match when the models agree, BalanceService knows the order's
        // account code and the app owns the position's account code. This holds even when
        // sameModel is false.
        if (StringUtils.sameText(orderAccount.getModel(), positionAccount.getModel())
                && BalanceService.isKnownAccount(orderAccount.getAccountCode())
                && app().account().ownsAccount(positionAccount.getAccountCode())) {
            return true;
        }
        // An order account of the default type falls back to the same rule as identical accounts.
        // Every other case is a mismatch.
        if (StringUtils.areEqual((Object) orderAccount.getType(), (Object) AccountSpec.DEFAULT_TYPE)) {
            return !sameModel || StringUtils.sameText(orderAccount.getModel(), positionAccount.getModel());
        }
        return false;
    }

    /**
     * Returns the contract of the first row that AccountRowFilter selects for the order and its
     * base-or-group account, or null when no row matches.
     */
    private Contract2 findPositionContract(final ActivityMonitorView activityMonitorView, final Order order) {

        final AccountSpec accountSpec = this.accountSpecOf(order);
        final Collection rows = activityMonitorView.select(new AccountRowFilter(this, order, accountSpec));

        Contract2 contract2 = null;
        if (!CollectionUtils2.isEmpty(rows)) {
            final OrderRow positionRow = (OrderRow) rows.iterator().next();
            contract2 = positionRow.getContract();
        }
        return contract2;
    }

    @Override
    public boolean acceptsContract(final Contract2 contract2, final boolean b) {
        // The page never accepts a contract through this path; its rows come from positions and
        // orders.
        return false;
    }

    private AccountSpec accountSpecOf(final Order order) {
        final AccountSpec account = order.getAccountSpec();
        // Base and group accounts are kept as they are, and others are reduced to their base.
        // onActivate and routeOrderToPartition instead reduce everything that is not base.
        return account.isBaseOrGroup() ? account : account.toBase();
    }

    /**
     * Reached through addOrderTo. An order that already has a leaf row is repositioned by
     * removeLeafRow instead of being added twice. A new leaf needs a position contract and is
     * inserted with selection on.
     */
    private void addOrder(final Order order) {
        if (!this.shouldShowOrder(order)) {
            return;
        }
        final ActivityMonitorView rows = this.getRows();
        final LeafPartitionRow existing = this.findLeafRow(rows, order.getId());
        if (existing != null) {
            this.removeLeafRow(existing);
            return;
        }
        final Contract2 contract = this.findPositionContract(rows, order);
        if (Contract2.isEmpty(contract)) {
            return;
        }
        final LeafPartitionRow row = this.createLeafRow(order, contract);
        this.insertLeafRow(rows, row, null, true);
    }

    /**
     * Returns the first leaf row whose order has the given id, or null.
     */
    private LeafPartitionRow findLeafRow(final ActivityMonitorView activityMonitorView, final long n) {
        final Collection rows = activityMonitorView.select(new OrderIdFilter(this, n));
        return CollectionUtils2.isEmpty(rows) ? null : (LeafPartitionRow) rows.iterator().next();
    }

    /**
     * The row moves only when its order's account no longer matches its current position row. It
     * is taken out, detached and inserted again through a fresh search, with selection on. A row
     * that still matches stays where it is.
     */
    private void removeLeafRow(final LeafPartitionRow leafPartitionRow) {
        final AccountSpec mismatched = this.mismatchedAccountOf(leafPartitionRow);
        if (mismatched != null) {
            final ActivityMonitorView rows = this.getRows();
            rows.remove(leafPartitionRow);
            leafPartitionRow.detach();
            this.insertLeafRow(rows, leafPartitionRow, null, true);
        }
    }

    /**
     * Returns null when the order's account still matches the row's position account, otherwise
     * the order's account.
     */
    private AccountSpec mismatchedAccountOf(final LeafPartitionRow leafPartitionRow) {
        final AccountSpec accountSpec = this.accountSpecOf(leafPartitionRow.getOrder());
        final AccountSpec positionAccount = leafPartitionRow.getPositionRow().getAccount();
        final boolean matches = this.isAccountMatch(accountSpec, positionAccount, this.getPartitionMode() == PortfolioPartitionPage$PartitionMode.CONTRACT_TO_MODEL);
        return matches ? null : accountSpec;
    }

    /**
     * False fills the rows back from the positions; true triggers a page refresh through the
     * navigator. This has the same effect as updateView without a rebuild.
     */
    private void setRestoring(final boolean b) {
        this.restoring = b;
        if (!this.restoring) {
            this.restoreOrders();
            return;
        }
        this.showOrdersPage();
    }

    @Override
    public boolean hasAcceptedOrders() {
        // True when at least one order of the app passes OrderAcceptanceCheck.
        return app().orders().find(new OrderAcceptanceCheck(this)) != null;
    }

    private void restoreOrders() {
        this.diagnostics().debug("Restoring orders on {}", this.getPageName());
        final ActivityMonitorView rows = this.getRows();
        // A set, so each position row is restored once even if the iterator yields it more than
        // once.
        final Set<AccountRow> set = new HashSet<AccountRow>();
        final Iterator<OrderRow> iterator = rows.iterator();
        while (iterator.hasNext()) {
            final OrderRow row = iterator.next();
            if (row instanceof AccountRow) {
                set.add((AccountRow) row);
            }
        }
        // The diagnostic log is flushed on every exit path.
        if (CollectionUtils2.isEmpty(set)) {
            this.diagnostics().debug("- no position rows found");
            this.diagnostics().flush();
            return;
        }
        int n = 0;
        for (final AccountRow accountRow : set) {
            n += this.restorePositionOrders(rows, accountRow);
        }
        // When nothing was added although the app has orders, a warning is logged. With
        // diagnostics enabled, every order and position is dumped so the mismatch can be traced.
        if (n == 0) {
            final List<Order> orders = app().orders().getAll();
            if (!CollectionUtils2.isEmpty((Collection) orders)) {
                PartitionOrdersPage.logger.warn("No orders added to portfolio page. Total orders count: {}", (Object) orders.size());
                if (DiagnosticLog.isEnabled()) {
                    this.diagnostics().info("Orders:");
                    final Iterator<Order> orderIterator = orders.iterator();
                    while (orderIterator.hasNext()) {
                        final Order order = orderIterator.next();
                        this.diagnostics().info("- {} {} {} {}", order.getId(), order.getAccount(), order.getSize(), order.getInstrument().getSymbol());
                    }
                    this.diagnostics().info("Positions:");
                    for (final AccountRow accountRow : set) {
                        // orEmpty keeps a position row without a contract from breaking the dump.
                        this.diagnostics().info("- {} {}", accountRow.getAccount(), Contract2.orEmpty(accountRow.getContract()).getConid());
                    }
                }
            }
        }
        this.diagnostics().flush();
    }

    private void showOrdersPage() {
        this.pageNavigator.update(PageUpdate.REFRESH);
    }

    @Override
    protected int insertRow(final int n, final OrderRow row, final boolean b) {
        final ActivityMonitorView rows = this.getRows();
        if (row instanceof LeafPartitionRow) {
            this.insertLeafRow(rows, (LeafPartitionRow) row, null, false);
            return rows.indexOf(row);
        }
        return -1;
    }

    @Override
    protected int indexOfParentRow(final Order order) {
        // Returns -1 for a null order, an order without a parent, or a parent that has no leaf
        // row.
        if (order == null) {
            return -1;
        }
        final ActivityMonitorView rows = this.getRows();


        final Order parent;
        if ((parent = order.getParent()) != null) {
            for (int j = 0; j < rows.size(); ++j) {
                final OrderRow row;
                if ((row = rows.get(j)) != null) {


                    if (row instanceof LeafPartitionRow) {
                        final Order rowOrder = row.getOrder();
                        // A leaf whose order is the very parent object matches at once. For
                        // attached orders a positive parent id equal to the leaf order's id also
                        // matches. For example, parent id 42 matches the leaf holding order 42
                        // even when it is a different Order object.
                        if (rowOrder == order.getParent()) {
                            return j;
                        }
                        if (!order.isAttached()) {
                            continue;
                        }


                        final long parentId = order.getParentId();
                        if (parentId > 0L && row.getOrder().getId() == parentId && row instanceof LeafPartitionRow) {
                            return j;
                        }
                        continue;
                    }
                }
            }
            return -1;
        }
        return -1;
    }

    private AccountRow findAccountRow(final ActivityMonitorView activityMonitorView, final LeafPartitionRow leafPartitionRow, final boolean b) {
        final AccountSpec accountSpec = this.accountSpecOf(leafPartitionRow.getOrder());
        // Unless b is set, a child order whose parent already has a leaf row goes under that same
        // position row, with no contract search.
        if (!b && leafPartitionRow.getOrder().getParent() != null) {
            final int parentIndex = this.indexOfParentRow(leafPartitionRow.getOrder());
            if (parentIndex != -1) {
                return ((LeafPartitionRow) activityMonitorView.get(parentIndex)).getPositionRow();
            }
        }

        AccountRow row = null;
        for (int i = 0; i < activityMonitorView.size(); i++) {
            final OrderRow row2 = activityMonitorView.get(i);
            if (row2 instanceof AccountRow) {
                final Contract2 rowContract = row2.getContract();
                if (!Contract2.isEmpty(rowContract)) {
                    final AccountSpec rowAccount = row2.getAccount();

                    // A child order is matched by its parent's contract, so it lands under the
                    // parent's position.
                    final Contract2 orderContract = leafPartitionRow.getOrder().isChild() ? leafPartitionRow.getOrder().getParent().getContract() : leafPartitionRow.getOrder().getContract();
                    if (!Contract2.isEmpty(orderContract)) {

                        // A combo position also takes orders on any of its legs. The first
                        // position row that passes both the contract and account checks wins, and
                        // null sends the order to routeOrderToPartition.
                        final boolean sameContract = Contract2.matches(rowContract, orderContract) || (rowContract.isCombo() && rowContract.containsLeg(orderContract));
                        if (sameContract) {
                            if (this.isAccountMatch(accountSpec, rowAccount, this.getPartitionMode() == PortfolioPartitionPage$PartitionMode.CONTRACT_TO_MODEL)) {
                                row = (AccountRow) row2;
                                break;
                            }
                        }

                    }
                }
            }
        }
        return row;
    }

    @Override
    public void addPositionRow(final ActivityMonitorView activityMonitorView, final AccountSpec accountSpec, final PortfolioPosition<?> portfolioPosition, final Contract2 contract2, final boolean b, final OrderRow row) {
        // After the base class adds the row, a new position row pulls in its existing orders.
        super.addPositionRow(activityMonitorView, accountSpec, portfolioPosition, contract2, b, row);
        if (!(row instanceof AccountRow)) {
            return;
        }
        this.restorePositionOrders(activityMonitorView, (AccountRow) row);
    }

    private void insertLeafRow(final ActivityMonitorView activityMonitorView, final LeafPartitionRow leafPartitionRow, final AccountRow accountRow, final boolean b) {
        // A given position row skips the search; otherwise the b flag decides whether a parent's
        // position row may be reused.
        final AccountRow target = (accountRow != null) ? accountRow : this.findAccountRow(activityMonitorView, leafPartitionRow, b);
        if (target == null) {
            this.routeOrderToPartition(leafPartitionRow.getOrder());
            return;
        }
        // A target without a tree node gets nothing. The table is told about the insert only when
        // the row's index is known.
        if (target.getNode() != null) {
            final int index = this.attachLeafRow(activityMonitorView, target, leafPartitionRow, b);
            if (index != -1) {
                this.fireTableRowsInserted(index, index);
            }
        }
    }

    /**
     * The row is linked to its position, the position is expanded, and the order is observed. The
     * navigator and tracker learn of the row before its index is read.
     */
    private int attachLeafRow(final ActivityMonitorView activityMonitorView, final AccountRow accountRow, final LeafPartitionRow value, final boolean b) {
        final int position = this.insertionIndex(accountRow, value);
        activityMonitorView.insertChild(accountRow, value, position);
        value.setPositionRow(accountRow);
        activityMonitorView.setExpanded(accountRow, true);
        value.getOrder().addObserver(this.orderObserver);
        this.pageNavigator.rowAdded(value);
        PositionRowTracker.register(value);
        int index = activityMonitorView.indexOf(value);
        // If the view does not list the new row, its index is computed from the position row. For
        // example, a position row at 10 with insertion slot 2 gives 13. The row is selected only
        // when b is set and the index is known.
        if (index == -1) {
            index = activityMonitorView.indexOf(accountRow);
            if (index != -1) {
                index += position + 1;
            }
        }
        if (index != -1 && b) {
            this.selectRow(index);
        }
        return index;
    }

    /**
     * Only leaf children are compared. A miss returns -(insertion point + 1), which is turned back
     * into the insertion point; a hit places the new row right after the equal one. For example,
     * siblings [A, C] and new row B give -2, so index 1.
     */
    private int insertionIndex(final AccountRow accountRow, final LeafPartitionRow leafPartitionRow) {
        final List list = new ArrayList();
        if (accountRow.getNode().getChildren() != null) {
            for (final RowNode hierarchicalNode : accountRow.getNode().getChildren()) {
                if (hierarchicalNode.getRow() != null && hierarchicalNode.getRow() instanceof LeafPartitionRow) {
                    list.add((LeafPartitionRow) hierarchicalNode.getRow());
                }
            }
        }
        final int binarySearch = Collections.binarySearch((List<? extends LeafPartitionRow>) list, leafPartitionRow, PartitionOrdersPage.rowComparator);
        int n;
        if (binarySearch < 0) {
            n = -(binarySearch + 1);
        }
        else {
            n = binarySearch + 1;
        }
        return n;
    }

    /** Brings back the orders of a position row whose account host was expanded again. */
    /** Adds the orders of the row's position below it; the same as addAccountRow. */
    public void addOrders(final ActivityMonitorView activityMonitorView, final AccountRow accountRow) {
        addAccountRow(activityMonitorView, accountRow);
    }

    /**
     * Same as restorePositionOrders, with the count of added orders dropped.
     */
    public void addAccountRow(final ActivityMonitorView activityMonitorView, final AccountRow accountRow) {
        this.restorePositionOrders(activityMonitorView, accountRow);
    }

    public int restorePositionOrders(final ActivityMonitorView activityMonitorView, final AccountRow accountRow) {
        int n = 0;
        // While orders are hidden, nothing is added and the row is not expanded; 0 is returned.
        if (!this.restoring) {
            final Contract2 contract = accountRow.getContract();
            // Combo positions look up orders by contract, single-leg ones by conid. The list is
            // then adjusted in place and sorted with orderComparator, so orders are inserted in
            // that order.
            final List<Order> list = contract.isCombo() ? app().orders().forContract(contract) : app().orders().forConid(contract.getConid(), true);
            this.adjustOrders(list, contract);
            Collections.sort(list, orderComparator);
            for (final Order order : list) {
                final AccountSpec orderAccount = this.accountSpecOf(order);
                final AccountSpec positionAccount = accountRow.getAccount();
                if (this.shouldShowOrder(order)) {
                    // An order is added when it is shown, live and of an accepted kind, has the
                    // same model text as the position and has no child row here yet. It goes
                    // straight under this position row. Only added orders are counted.
                    if (this.isOrderEligible(order) && StringUtils.sameText(orderAccount.getModel(), positionAccount.getModel())
                            && !this.matchesPositionOrder(accountRow, order)) {
                        insertLeafRow(activityMonitorView, this.createLeafRow(order, contract), accountRow, false);
                        ++n;
                        this.diagnostics().debug("Restoring order {} - is added", order.toShortString());
                    }
                    else {
                        this.diagnostics().info("Restoring order {} - is not accepted because of account mismatching: Order: {}, Position: {}", order.toShortString(), order.getAccount(), accountRow.getAccount());
                    }
                } else {
                    // Orders that shouldShowOrder rejects are logged only when the diagnostic log
                    // tracks them.
                    final DiagnosticLog log = this.diagnostics();
                    if (log.isTracked(order)) {
                        log.info("Restoring order {} - is not accepted", order.toLogString());
                    }
                }
            }
            // The position row is expanded even when no order was added.
            activityMonitorView.setExpanded(accountRow, true);
        }
        return n;
    }

    /**
     * Adds the child of each parent order in the list, with a set so that each child is added
     * once. It removes child orders whose parent's contract differs from this position's. For
     * example, with parent P on X and child C on Y, C appears under X and not under Y. An order
     * that has a child is not checked as a child itself.
     */
    private void adjustOrders(final List<Order> list, final Contract2 contract) {
        final Set<Order> children = new HashSet<Order>();
        final Set<Order> foreign = new HashSet<Order>();
        for (final Order order : list) {
            if (order.hasChild()) {
                children.add(order.getChild());
            }
            else if (order.isChild() && !Contract2.matches(contract, order.getParent().getContract())) {
                foreign.add(order);
            }
        }
        list.addAll(children);
        list.removeAll(foreign);
    }

    /**
     * True when one of the position row's children already holds an order with the same id;
     * restorePositionOrders uses this to avoid duplicate leaves.
     */
    private boolean matchesPositionOrder(final AccountRow accountRow, final Order order) {
        for (final RowNode hierarchicalNode : accountRow.getNode().getChildren()) {
            if (order.getId() == hierarchicalNode.getRow().getOrder().getId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean canApply(final HotkeySelection2[] array) {
        // Selections whose account does not resolve are skipped. The first unsupported account
        // stops the loop, shows the unsupported-account message and returns false without asking
        // super. An empty array leaves the decision to super.
        boolean b = true;
        for (final HotkeySelection2 selection : array) {
            final AccountSpec account = AccountSpec.resolve(selection.getAccount());
            if (account != null && !(b = account.isSupported())) {
                break;
            }
        }
        if (!b) {
            resetAccountFilter();
        }
        return b && super.canApply(array);
    }

    /**
     * Only shows the unsupported-account message.
     */
    private static void resetAccountFilter() {
        Messages.ACCOUNT_UNSUPPORTED.show();
    }


    /**
     * Target of the invokeLater calls made while the StringUtils lock is held; it only queues a
     * throttled refresh.
     */
    private void onPositionRefresh() {
        this.scheduleRefresh();
    }

    private void onOrderRefresh() {
        this.scheduleRefresh();
    }

    /**
     * Applies the layout at table scope, with ColumnWidthApplier as the callback.
     */
    private void applyLayout(final Layout layout) {
        app().ui().layoutManager().apply(LayoutScope.TABLE, false, this, layout, new ColumnWidthApplier(this));
    }

    /**
     * Throttle callback; it runs refreshState, which starts partition loading when allowed.
     */
    private void onPositionRefreshTick() {
        this.refreshState();
    }

    /**
     * This and the static methods below give the package's listener and filter classes access to
     * the page's private members.
     */
    static void addOrderTo(final PartitionOrdersPage page, final Order order) {
        page.addOrder(order);
    }

    static boolean matchesPosition(final PartitionOrdersPage page, final AccountSpec spec, final String positionAccount,
            final boolean sameModel) {
        // False when the spec is null or the position account string does not resolve.
        final AccountSpec account = AccountSpec.resolve(positionAccount);
        return spec != null && account != null && page.isAccountMatch(spec, account, sameModel);
    }

    /** In a grouped view an order with an underlying sits under its underlying's position. */
    boolean usesUnderlying(final Order order) {
        return order != null && order.hasUnderlying() && this.isGrouped();
    }

    /** Whether the page shows the order. */
    static boolean acceptsOrder(final PartitionOrdersPage page, final Order order) {
        return page.isAcceptedOrder(order, page.isRoutingEnabled());
    }

    /**
     * Same as getToggle: both read the restoring field.
     */
    static boolean isRestoringOn(final PartitionOrdersPage page) {
        return page.restoring;
    }

    /**
     * Unlike setToggle, this also shows or refreshes the orders.
     */
    static void setRestoringOn(final PartitionOrdersPage page, final boolean restoring) {
        page.setRestoring(restoring);
    }

    static boolean isLayoutAppliedOn(final PartitionOrdersPage page) {
        return page.layoutApplied;
    }

    /**
     * Returns the value it stored.
     */
    static boolean setLayoutAppliedOn(final PartitionOrdersPage page, final boolean layoutApplied) {
        page.layoutApplied = layoutApplied;
        return layoutApplied;
    }

    static void scheduleRefreshOn(final PartitionOrdersPage page) {
        page.scheduleRefresh();
    }

    /** Refreshes the page at once, without going through the throttle. */
    static void refreshAll(final PartitionOrdersPage page) {
        page.refreshState();
    }

    static boolean isAccountMatchOn(final PartitionOrdersPage page, final AccountSpec orderAccount, final AccountSpec positionAccount, final boolean sameModel) {
        return page.isAccountMatch(orderAccount, positionAccount, sameModel);
    }

    static boolean isOrderEligibleOn(final PartitionOrdersPage page, final Order order) {
        return page.isOrderEligible(order);
    }

    /** The renderer of the page's contract cells: the partition renderer, which indents and marks the rows. */
    public PortfolioPartitionRenderer getContractRenderer() {
        return this.getPartitionRenderer();
    }

    /** Whether the page's order filter passes the order: a visible order of a kind the page takes. */
    boolean matchesFilter(final Order order) {
        return this.isOrderVisible(order) && this.isAcceptedOrder(order, this.isRoutingEnabled());
    }

    /** Whether the order's account matches a position the page shows. */
    static boolean matchesAccount(final PartitionOrdersPage page, final Order order) {
        return !Contract2.isEmpty(page.findPositionContract(page.getRows(), order));
    }

    /**
     * Returns orderComparator, the one restorePositionOrders sorts with, not the rowComparator
     * field used for leaf siblings.
     */
    public static Comparator getRowComparator() {
        return orderComparator;
    }

    /** Whether orders are hidden: the toggle the portfolio settings hold now. */
    boolean readToggle() {
        return getPortfolioConfig().isOrdersHidden();
    }

    static boolean getToggle(final PartitionOrdersPage page) {
        return page.restoring;
    }

    static void setToggle(final PartitionOrdersPage page, final boolean hidden) {
        // Writes the field only: no rows are restored and no refresh is triggered.
        page.restoring = hidden;
    }

    /** Shows the orders again or hides them, as the toggle says; rebuild redoes the rows first. */
    void updateView(final boolean rebuild) {
        if (rebuild) {
            this.rebuild();
        }
        // Reads restoring as it stands, since updateView never changes it.
        if (!this.restoring) {
            this.restoreOrders();
            return;
        }
        this.showOrdersPage();
    }

    /** True while the model partitioning layout is applied, so its column widths are kept. */
    boolean hasSavedLayout() {
        return this.layoutApplied;
    }

    static boolean isShowAll(final PartitionOrdersPage page) {
        return page.showAll;
    }

    /** Shows all positions or only those with orders; the page refreshes through the throttle. */
    static void setShowAll(final PartitionOrdersPage page, final boolean showAll) {
        page.showAll = showAll;
        page.scheduleRefresh();
    }

    /** An order may be placed under a position when it is a live primary or secondary order. */
    private boolean isOrderEligible(final Order order) {
        // Unlike shouldShowOrder's callers, this lets secondary orders pass whether or not routing
        // is enabled.
        return !order.isInactive() && this.isAcceptedOrder(order, true);
    }

}
