/*
 * Table model behind the rebalance portfolio view. It owns a PortfolioTracker bound to itself and
 * starts with two fixed rows. It runs a DelayedTask driving RefreshTask, and a Throttler that
 * refresh schedules to run TableRefreshTask; destroy stops both of them. Refreshing is gated by
 * needsRefresh, which requires the owner to be ready, the tracker to hold data, and a cached flag
 * that is true when no open order belongs to this portfolio's accounts. refresh and markDirty
 * clear that cache so the next check scans the orders again, and package-level static accessors
 * share the private state with the helper tasks.
 */
package trader.rebalance.portfolio;

import jalrotor.def.AccountSpec;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import jclient.ClientContext;
import jclient.Order;
import jclient.TableRow;

import jcolumn.Layout;

import jfa.groups.Group;
import allocation.profiles.AllocationProfile;

import jtable.layout.ColumnResizeStrategy;

import trader.common.data.table.DataTableModel;
import trader.common.data.table.PortfolioDataModel;

import twslaunch.jutils.thread.DelayedTask;

import jutils.StringUtils;
import jutils.thread.ProcessingQueue;
import jutils.thread.Throttler;

class PortfolioRowTableModel extends DataTableModel {

    private final ConfigGuard owner;
    private final PortfolioTracker model;
    private final DelayedTask refreshTimer;
    /**
     * Raised by markDirty; helper tasks read and reset it through pendingFlagOf.
     */
    private final AtomicBoolean pendingFlag = new AtomicBoolean(false);
    private final Throttler updateThread;
    /**
     * Cached result of updateCachedFlag. Null means stale, so the next needsRefresh recomputes it;
     * TRUE means no open order belongs to this portfolio.
     */
    private AtomicReference<Boolean> cachedFlag = new AtomicReference<>();
    /** The refresh scheduled and not yet run; TableRefreshTask clears it when it starts. */
    private final AtomicReference<Throttler> pendingRefresh = new AtomicReference<>();
    /** Runs row updates in order; its view refresh repaints every row. */
    private final ProcessingQueue<Runnable> syncQueue = new ProcessingQueue<Runnable>() {
        @Override
        public void execute(Runnable task) {
            task.run();
        }

        @Override
        public void refreshView() {
            // Skips the event when the table is empty, where the last index would be -1.
            if (getRowCount() > 0) {
                fireTableRowsUpdated(0, getRowCount() - 1);
            }
        }
    };

    PortfolioTracker getModel() {
        return model;
    }

    double getCashValue() {
        return model.getNetLiqHigh();
    }

    AccountSpec getAccountSpec() {
        return owner.getAccountSpec();
    }

    PortfolioRowTableModel(ConfigGuard owner, Layout layout, PortfolioDataModel dataModel) {
        super(layout, dataModel, ColumnResizeStrategy.DEFAULT);
        // The tracker receives this model before owner is assigned, so its constructor would see a
        // null owner if it reached getAccountSpec.
        this.model = new PortfolioTracker(this);
        this.owner = owner;
        this.addRow((TableRow)(new FinancialsPeriod(this)), 0);
        this.addRow(new PatternMatch(null), -1);
        // The timer starts at construction; destroy stops it.
        this.refreshTimer = DelayedTask.create(1000, 1000, new RefreshTask(this));
        this.refreshTimer.start();
        this.updateThread = Throttler.create(1000, new TableRefreshTask(this));
    }

    public void refresh() {
        // The cache is cleared first, so needsRefresh re-reads the open orders instead of reusing
        // an old answer.
        this.cachedFlag.set(null);
        if (!this.needsRefresh()) {
            return;
        }
        // The marker is set before schedule, so it is already in place by the time the task can
        // run.
        this.pendingRefresh.set(this.updateThread);
        this.updateThread.schedule();
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    public void setRowFilter(int conId) {
        // Adds the contract id to the tracker's set; setSortColumn removes it again.
        this.model.addConId(conId);
    }

    public int getConIdCount() {
        return this.model.getConIdCount();
    }

    public void setSortColumn(int conId) {
        this.model.removeConId(conId);
    }

    void markDirty() {
        // Only invalidates the cache and raises the flag; no refresh is scheduled here.
        this.cachedFlag.set(null);
        this.pendingFlag.set(true);
    }

    @Override
    public void destroy() {
        // Both timers are stopped before the base class tears down.
        this.updateThread.stop();
        this.refreshTimer.stop();
        super.destroy();
    }

    boolean needsRefresh() {
        if (!this.owner.isReady()) {
            return false;
        }
        if (!this.model.hasData()) {
            return false;
        }
        // updateAndGet scans the orders only while the cache is null, so repeated checks between
        // invalidations reuse a single scan.
        return this.cachedFlag.updateAndGet(this::updateCachedFlag).booleanValue();
    }

    // True when no open order belongs to an account of this portfolio.
    private Boolean updateCachedFlag(Boolean cached) {
        if (cached == null) {
            List<Order> orders = ClientContext.instance().orderStore().getOrders();
            boolean anyMatch;
            // A null or empty order list counts as no match, so the result is TRUE.
            if (orders == null) {
                anyMatch = false;
            } else if (orders.isEmpty()) {
                anyMatch = false;
            } else {
                anyMatch = orders.stream().anyMatch(this::matchesSelection);
            }
            return !anyMatch;
        }

        return cached;
    }

    /**
     * Matches an order's account spec against this portfolio's. Two model specs match on equal
     * model codes, and a model never matches a non-model. An all-accounts spec on either side
     * matches. Otherwise the account ids must be equal or the expanded id sets must overlap.
     * Example: an order for a group {U1, U2} and a portfolio on account U2 have unequal ids, but
     * the intersection is {U2}, so the order matches.
     */
    private boolean matchesSelection(Order order) {
        AccountSpec orderSpec = order.getAccountSpec();
        AccountSpec ownSpec = this.getAccountSpec();
        boolean orderIsModel = orderSpec.isModel();
        boolean ownIsModel = ownSpec.isModel();
        if (orderIsModel && ownIsModel) {
            return StringUtils.isEqual(orderSpec.getModelCode(), ownSpec.getModelCode());
        }
        if (orderIsModel || ownIsModel) {
            return false;
        }
        if (orderSpec.isAllAccounts()) {
            return true;
        }
        if (ownSpec.isAllAccounts()) {
            return true;
        }
        if (StringUtils.isEqual(orderSpec.getAccountId(), ownSpec.getAccountId())) {
            return true;
        }
        Set keys = this.getRelatedKeys(orderSpec);
        // retainAll narrows the order's set in place; getRelatedKeys builds a new set on each
        // call, so nothing shared is changed.
        keys.retainAll(this.getRelatedKeys(ownSpec));
        return !keys.isEmpty();
    }

    /**
     * Expands a spec into account ids: a single account's id, or the members of a group or
     * allocation profile. Any other spec, and a missing group or profile, gives an empty set.
     */
    public Set<String> getRelatedKeys(AccountSpec spec) {
        Set keys = new HashSet();
        if (spec.isAccount()) {
            keys.add(spec.getAccountId());
            return keys;
        }
        if (spec.isGroup()) {
            Group group = spec.getGroup();
            if (group != null) {
                keys.addAll(group.getAccountIds());
            }
            return keys;
        }
        if (!spec.isAllocationProfile()) {
            return keys;
        }
        AllocationProfile profile = spec.getAllocationProfile();
        if (profile != null) {
            keys.addAll(profile.getAccountIds());
        }
        return keys;
    }

    /**
     * Package-level accessors through which the helper tasks reach this model's private state.
     */
    static AtomicBoolean pendingFlagOf(PortfolioRowTableModel tableModel) {
        return tableModel.pendingFlag;
    }

    static void fireRowsUpdated(PortfolioRowTableModel tableModel, int firstRow, int lastRow) {
        tableModel.fireTableRowsUpdated(firstRow, lastRow);
    }

    static AtomicReference<Boolean> cachedFlagOf(PortfolioRowTableModel tableModel) {
        return tableModel.cachedFlag;
    }

    static AtomicReference<Throttler> pendingRefresh(PortfolioRowTableModel tableModel) {
        return tableModel.pendingRefresh;
    }

    static ProcessingQueue<Runnable> syncQueue(PortfolioRowTableModel tableModel) {
        return tableModel.syncQueue;
    }

    static ConfigGuard ownerOf(PortfolioRowTableModel tableModel) {
        return tableModel.owner;
    }

    static PortfolioTracker modelOf(PortfolioRowTableModel tableModel) {
        return tableModel.model;
    }
}
