package jfa.allocations.tool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import feature.partitions.Model2;

import jalrotor.def.AccountSpec;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;

import jfa.allocations.tool.win.AllocationContext;
import jfa.allocations.tool.win.AllocationToolWindow2;

import jutils.JtsDecimal;
import jutils.Quantity;

/**
 * The model of one allocation tool: the order being allocated, the account or group it is
 * allocated across, one target per partition (account or model) and the total, the filters and
 * tax mode the user chose, and the currency rates amounts are converted with. Listeners hear of
 * each new snapshot and of changed partitions; the model hands itself to them as the snapshot.
 */
public class AllocationToolSupport implements AllocationSnapshot {

    private static final Logger LOG = LogManager.getLogger(AllocationToolSupport.class);

    /** The name of the group whose accounts are the advisor's core accounts. */
    public static final String CORE_GROUP = "Core";

    private final ClientContext app;
    private final AccountSpec accountSpec;
    private final Order order;
    private final AllocationContext profile;

    private final List<AllocationToolListener> listeners = new CopyOnWriteArrayList<>();
    private final List<Model2> partitions = new CopyOnWriteArrayList<>();
    private final Map<Model2, AllocationTarget> targets = new ConcurrentHashMap<>();
    private final Map<Model2, PartitionState> partitionStates = new LinkedHashMap<>();
    private final AllocationTarget allocation = new AllocationTarget(null);
    private final AtomicReference<String> targetType = new AtomicReference<>("");

    private final Set<Integer> percentFilters = ConcurrentHashMap.newKeySet();
    private final Set<Integer> valueFilters = ConcurrentHashMap.newKeySet();
    private final Set<Integer> limitFilters = ConcurrentHashMap.newKeySet();
    private final Set<Integer> hiddenColumns = ConcurrentHashMap.newKeySet();
    private final Set<Integer> readOnlyColumns = ConcurrentHashMap.newKeySet();

    private final Map<String, Double> ratesToBase = new ConcurrentHashMap<>();
    private final Map<String, Object> accountInfoCache = new ConcurrentHashMap<>();
    private final List<String> accounts = new CopyOnWriteArrayList<>();
    private final Set<String> symbols = Collections.synchronizedSet(new HashSet<>());

    private volatile AllocationToolWindow2 window;
    private final AllocationToolState state = new AllocationToolState();

    /** The filters and the name filter the user set on the tool's accounts. */
    public AllocationToolState getState() {
        return state;
    }

    /** Switches the tool to allocate to the group or profile; the state's listeners refresh the rows. */
    public void setAccountSpec(jalrotor.def.AccountSpec spec) {
        state.setAccountSpec(spec);
    }

    private volatile String description = "";
    private volatile String referenceText = "";
    private volatile String taxMode;
    private volatile String taxDefault = "";
    private volatile boolean taxAvailable;
    private volatile boolean loading = true;
    private volatile boolean disposed;
    private volatile boolean readOnly;
    private volatile boolean totalVisible = true;
    private volatile boolean baseCurrencyChanged;
    private volatile boolean mixedCurrencies;
    private volatile String baseCurrency;

    /** A model allocating the order across the account or group, starting from the profile (null for none). */
    public AllocationToolSupport(ClientContext app, AccountSpec accountSpec, Order order, AllocationContext profile) {
        this.app = app;
        this.accountSpec = accountSpec == null ? AccountSpec.DEFAULT : accountSpec;
        // The state starts on the spec the tool was opened for; the account combo switches it.
        state.setAccountSpec(this.accountSpec);
        this.order = order;
        this.profile = profile;
        this.readOnly = app != null && app.isReadOnly();
        if (!this.accountSpec.isGroup()) {
            accounts.add(this.accountSpec.getName());
        }
        Contract2 contract = order == null ? null : order.getContract();
        if (contract != null && contract.getSymbol() != null) {
            symbols.add(contract.getSymbol());
        }
    }

    // ---- static access for the loaders, which hold the model as their context

    /** The tool is available: an advisor's session that may allocate orders. */
    public static boolean isEnabled(ClientContext app) {
        return app != null && app.isAdvisor();
    }

    /** The same check from the application's context: its session decides. */
    public static boolean isEnabled(jclient.AppContext app) {
        return app != null && isEnabled(app.getSession());
    }

    public static ClientContext getApplication(AllocationToolSupport context) {
        return context.app;
    }

    /** The window the model is shown in; null before one attached. */
    public static AllocationToolWindow2 getWindow(AllocationToolSupport context) {
        return context.window;
    }

    /** Account information already received, by account id. */
    public static Map<String, Object> getAccountInfoCache(AllocationToolSupport context) {
        return context.accountInfoCache;
    }

    /** Whether the tool allocates across the advisor's core group. */
    public static boolean isCoreGroup(AllocationToolSupport context) {
        return CORE_GROUP.equalsIgnoreCase(context.accountSpec.getName());
    }

    /** Whether the tool allocates across a group or profile rather than one account. */
    public static boolean isGroupAllocation(AllocationToolSupport context) {
        return context.accountSpec.isGroup();
    }

    /** The ids of the accounts allocated across. */
    public static List<String> getAccounts(AllocationToolSupport context) {
        return context.accounts;
    }

    public static AccountSpec getSelectedAccountSpec(AllocationToolSupport context) {
        return context.accountSpec;
    }

    /** The currency amounts are counted in when the accounts name none: the session's base currency. */
    public static String getDefaultBaseCurrency(AllocationToolSupport context) {
        return context.app == null ? "USD" : context.app.getAccountSettings().getBaseCurrencyName();
    }

    public static Logger getLogger() {
        return LOG;
    }

    public static void setBaseCurrencyChanged(AllocationToolSupport context, boolean changed) {
        context.baseCurrencyChanged = changed;
    }

    public static void setMixedCurrencies(AllocationToolSupport context, boolean mixed) {
        context.mixedCurrencies = mixed;
    }

    // ---- the model

    /** Shows the model in the window. */
    public void attach(AllocationToolWindow2 window) {
        this.window = window;
    }

    public AccountSpec getAccountSpec() {
        return accountSpec;
    }

    public Order getOrder() {
        return order;
    }

    public AllocationContext getProfile() {
        return profile;
    }

    /** The name the tool shows for what it allocates across. */
    public String getLabel() {
        return accountSpec.getName();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description == null ? "" : description;
    }

    /** The symbols of the contracts the tool allocates. */
    public Set<String> getSymbols() {
        return symbols;
    }

    public void setAccounts(List<String> ids) {
        accounts.clear();
        if (ids != null) {
            accounts.addAll(ids);
        }
    }

    public boolean isBaseCurrencyChanged() {
        return baseCurrencyChanged;
    }

    public boolean hasMixedCurrencies() {
        return mixedCurrencies;
    }

    // ---- partitions and targets

    /** The partitions (accounts or models) the order is allocated across. */
    public List<Model2> getPartitions() {
        return new ArrayList<>(partitions);
    }

    /** Replaces the partitions; each gets a target, and the listeners hear of the change. */
    public void setPartitions(List<Model2> newPartitions) {
        partitions.clear();
        if (newPartitions != null) {
            partitions.addAll(newPartitions);
        }
        targets.keySet().retainAll(partitions);
        for (Model2 p : partitions) {
            targets.computeIfAbsent(p, AllocationTarget::new);
        }
        loading = false;
        for (AllocationToolListener l : listeners) {
            l.onPartitionsChanged(getPartitions());
        }
        refresh();
    }

    /** The target of the partition, made on first use. */
    public AllocationTarget getTarget(Model2 partition) {
        return partition == null ? AllocationTarget.EMPTY : targets.computeIfAbsent(partition, AllocationTarget::new);
    }

    /** The total over the selected partitions. */
    public AllocationTarget getAllocation() {
        return allocation;
    }

    /** Whether any partition has a target yet. */
    public boolean hasAllocation() {
        return !targets.isEmpty();
    }

    /** Whether the targets add up to the order's whole quantity. */
    public boolean isAllocated() {
        double total = getValue();
        Quantity allocated = allocation.getAmount();
        return Quantity.isValid(allocated) && total != Double.MAX_VALUE && Math.abs(allocated.toDouble() - total) < 1e-9;
    }

    /** The same as isAllocated: the order is fully allocated. */
    public boolean getFlag() {
        return isAllocated();
    }

    /** The order's total quantity; Double.MAX_VALUE without an order. */
    public double getValue() {
        if (order == null || order.getTotalQuantity() == null || !order.getTotalQuantity().hasValue()) {
            return Double.MAX_VALUE;
        }
        return order.getTotalQuantity().toDouble();
    }

    /** The amount planned for the partition; Double.MAX_VALUE when it has none. */
    public double getAmount(Model2 partition) {
        Quantity amount = getTarget(partition).getAmount();
        return Quantity.isValid(amount) ? amount.toDouble() : Double.MAX_VALUE;
    }

    /** How the targets were made, for the audit trail, e.g. by hand. */
    public AtomicReference<String> getTargetType() {
        return targetType;
    }

    /** The states the user changed per partition (selection, edited values). */
    public Map<Model2, PartitionState> getPartitionStates() {
        synchronized (partitionStates) {
            Map<Model2, PartitionState> modified = new LinkedHashMap<>();
            partitionStates.forEach((p, s) -> {
                if (s.isModified()) {
                    modified.put(p, s);
                }
            });
            return modified;
        }
    }

    /** Whether the partition takes part in the allocation; partitions are selected until the user deselects them. */
    public boolean isSelected(Model2 partition) {
        synchronized (partitionStates) {
            PartitionState state = partitionStates.get(partition);
            return state == null || state.isSelected();
        }
    }

    /** Selects a deselected partition and deselects a selected one. */
    public void toggle(Model2 partition) {
        if (partition == null) {
            return;
        }
        synchronized (partitionStates) {
            PartitionState state = partitionStates.computeIfAbsent(partition, p -> new PartitionState());
            state.setSelected(!state.isSelected());
        }
        recalculate();
    }

    /** Deselects every partition when all are selected, else selects them all. */
    public void toggleAll() {
        boolean allSelected = isAllSelected();
        synchronized (partitionStates) {
            for (Model2 partition : getPartitions()) {
                partitionStates.computeIfAbsent(partition, p -> new PartitionState()).setSelected(!allSelected);
            }
        }
        recalculate();
    }

    /** Whether some partitions are selected and some are not. */
    public boolean isPartiallySelected() {
        boolean any = false;
        boolean all = true;
        for (Model2 partition : getPartitions()) {
            boolean selected = isSelected(partition);
            any |= selected;
            all &= selected;
        }
        return any && !all;
    }

    /** Whether every partition is selected. */
    public boolean isAllSelected() {
        for (Model2 partition : getPartitions()) {
            if (!isSelected(partition)) {
                return false;
            }
        }
        return true;
    }

    /** Whether the quantity column (6357) can be edited in the tool. */
    public boolean isSizeEditable() {
        return isColumnEditable(6357);
    }

    /** Whether the tool shows the position percent column (6353). */
    public boolean isPercentEnabled() {
        return !isColumnHidden(6353);
    }

    /** Takes over the states kept from an earlier model of the same window. */
    public void setPartitionStates(Map<Model2, PartitionState> states) {
        synchronized (partitionStates) {
            partitionStates.clear();
            if (states != null) {
                partitionStates.putAll(states);
            }
        }
    }

    /** Adds the selected partitions' targets up into the total and hands the new snapshot to the listeners. */
    public void refresh() {
        Quantity total = Quantity.UNSET;
        for (Map.Entry<Model2, AllocationTarget> e : targets.entrySet()) {
            Quantity amount = e.getValue().getAmount();
            if (isSelected(e.getKey()) && Quantity.isValid(amount)) {
                total = Quantity.isValid(total) ? total.add(amount) : amount;
            }
        }
        allocation.setAmount(total);
        for (AllocationToolListener l : listeners) {
            l.onSnapshot2(this);
        }
    }

    /** Computes the total again from the partitions' targets after a profile was applied. */
    public void recalculate() {
        refresh();
    }

    /** The account settings changed (e.g. the base currency): converted amounts are computed again. */
    public void onAccountSettingsChanged() {
        baseCurrency = null;
        refresh();
    }

    /** The currency values of the type are compared in: the base currency for amounts; none for quantities and percentages. */
    public String targetCurrencyFor(AllocationToolFilter$FilterType type) {
        return type != null && type.isAmount() ? baseCurrency() : null;
    }

    /** How the order's size is given: in cash for a cash quantity order, else as a quantity. */
    public AllocationToolFilter$FilterType getFilterType() {
        return order != null && order.isCashQuantity()
                ? AllocationToolFilter$FilterType.CASH_QUANTITY
                : AllocationToolFilter$FilterType.QUANTITY;
    }

    /** Whether the order can be sized only as a quantity: there is none, or its contract takes no cash quantity. */
    public boolean isQuantityOnly() {
        return order == null || order.isCashQuantityRestricted();
    }

    /** The session's investment models, which custom profile amounts are read from. */
    public jalrotor.models.AccountModel getAccountModel() {
        return (app != null ? app : ClientContext.getInstance()).getAccountModel();
    }

    /** Whether the allocated account is restricted from trading, so custom amounts cannot be set for it. */
    public boolean isRestricted() {
        return accountSpec.isRestricted();
    }

    /** Whether the model has loaded and is still in use, so its targets can be worked on. */
    public boolean isReady() {
        return !loading && !disposed;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    // ---- what the user may do

    /** Targets may be edited: the session is not read-only and the order not yet sent. */
    public boolean isEditingAllowed() {
        return !readOnly && !disposed && (order == null || !order.isTransmitted());
    }

    /** Whether the user may trade from the tool. */
    public boolean canTrade() {
        return isEditingAllowed() && order != null && Contract2.isValid(order.getContract());
    }

    /** Whether the column's values may be edited. */
    public boolean isColumnEditable(int columnId) {
        return isEditingAllowed() && !readOnlyColumns.contains(columnId) && !hiddenColumns.contains(columnId);
    }

    public void setColumnEditable(int columnId, boolean editable) {
        if (editable) {
            readOnlyColumns.remove(columnId);
        } else {
            readOnlyColumns.add(columnId);
        }
    }

    public boolean isColumnHidden(int columnId) {
        return hiddenColumns.contains(columnId);
    }

    public void setColumnHidden(int columnId, boolean hidden) {
        if (hidden) {
            hiddenColumns.add(columnId);
        } else {
            hiddenColumns.remove(columnId);
        }
    }

    /** Partitions may be removed from the allocation while it may be edited. */
    public boolean isDeletable() {
        return isEditingAllowed();
    }

    /** Whether the total row is shown. */
    public boolean isTotalVisible() {
        return totalVisible;
    }

    public void setTotalVisible(boolean visible) {
        totalVisible = visible;
    }

    /** The text a target's cell shows when it follows the reference (nothing typed over it). */
    public String getReferenceText() {
        return referenceText;
    }

    public void setReferenceText(String text) {
        referenceText = text == null ? "" : text;
    }

    // ---- filters, by column id

    public boolean hasPercentFilter(int columnId) {
        return percentFilters.contains(columnId);
    }

    public boolean hasValueFilter(int columnId) {
        return valueFilters.contains(columnId);
    }

    public boolean hasLimitFilter(int columnId) {
        return limitFilters.contains(columnId);
    }

    /** Sets the filters of the column: by percent, by value, and whether a limit applies. */
    public void setFilter(int columnId, boolean percent, boolean value, boolean limit) {
        toggle(percentFilters, columnId, percent);
        toggle(valueFilters, columnId, value);
        toggle(limitFilters, columnId, limit);
    }

    private static void toggle(Set<Integer> set, int id, boolean on) {
        if (on) {
            set.add(id);
        } else {
            set.remove(id);
        }
    }

    // ---- tax lots

    /** Whether tax-lot matching can be used; forSell asks for the selling side. */
    public boolean isTaxAvailable(boolean forSell) {
        return taxAvailable && (!forSell || order == null || !order.isBuy());
    }

    public void setTaxAvailable(boolean available) {
        taxAvailable = available;
    }

    public boolean isTaxEnabled() {
        return taxMode != null;
    }

    /** The tax-lot method in use; null while tax matching is off. */
    public String getTaxMode() {
        return taxMode;
    }

    public void setTaxMode(String mode) {
        taxMode = mode == null || mode.isEmpty() ? null : mode;
        refresh();
    }

    /** The method tax matching starts with when turned on. */
    public String getTaxDefault() {
        return taxDefault;
    }

    public void setTaxDefault(String mode) {
        taxDefault = mode == null ? "" : mode;
    }

    // ---- allocating from recent trades

    /** Whether every one of the accounts is among the accounts the tool allocates across. */
    public boolean containsAccounts(Set<AccountSpec> specs) {
        if (specs == null) {
            return true;
        }
        for (AccountSpec spec : specs) {
            if (spec == null || !accounts.contains(spec.getAccountId())) {
                return false;
            }
        }
        return true;
    }

    /** The shares of the accounts the tool still allocates across, in the same order; shares of other accounts are dropped. */
    public Map<AccountSpec, Double> adjustAllocations(Map<AccountSpec, Double> shares) {
        Map<AccountSpec, Double> adjusted = new LinkedHashMap<>();
        if (shares != null) {
            for (Map.Entry<AccountSpec, Double> e : shares.entrySet()) {
                if (e.getKey() != null && accounts.contains(e.getKey().getAccountId())) {
                    adjusted.put(e.getKey(), e.getValue());
                }
            }
        }
        return adjusted;
    }

    /** Trades count without P&L when the session gets no P&L of the advisor's accounts. */
    public boolean ignoresPnl() {
        return app != null && !app.getFeatures().isAdvisorPnlEnabled();
    }

    /** Whether trades count with their open P&L, as the tool's config says; else with their daily P&L. */
    public boolean useOpenPnl() {
        final AllocationToolWindow2 w = window;
        return w != null && w.getConfig() != null && w.getConfig().usesOpenPnlForRecentTrades();
    }

    /** Allocating from recent trades is hidden for a tool over a single account: there is nothing to spread across. */
    public boolean hidesRecentTrades() {
        return !accountSpec.isGroup() && accounts.size() <= 1;
    }

    // ---- currencies

    /** The currency amounts of the allocation are counted in. */
    public String baseCurrency() {
        String c = baseCurrency;
        if (c == null) {
            c = getDefaultBaseCurrency(this);
            baseCurrency = c;
        }
        return c;
    }

    /** Sets how many base-currency units one unit of the currency is worth. */
    public void setRate(String currency, double toBase) {
        if (currency != null && toBase > 0) {
            ratesToBase.put(currency, toBase);
        }
    }

    /** The currency the column's values of the partition are in: the base currency. */
    public String currencyFor(int columnId, Model2 partition) {
        return baseCurrency();
    }

    /** Converts the amount between currencies; unknown rates or currencies leave it as it is. */
    public double convertAmount(double amount, String from, String to) {
        double rate = rate(from, to);
        return Double.isNaN(rate) ? amount : amount * rate;
    }

    public Quantity convertQuantity(Quantity value, String from, String to) {
        double rate = rate(from, to);
        return Double.isNaN(rate) || !Quantity.isValid(value) ? value : value.multiply(rate);
    }

    private double rate(String from, String to) {
        if (from == null || to == null || from.isEmpty() || to.isEmpty() || from.equals(to)) {
            return Double.NaN;
        }
        String base = baseCurrency();
        Double fromRate = from.equals(base) ? Double.valueOf(1) : ratesToBase.get(from);
        Double toRate = to.equals(base) ? Double.valueOf(1) : ratesToBase.get(to);
        return fromRate == null || toRate == null ? Double.NaN : fromRate / toRate;
    }

    /** A target quantity as the order can take it: rounded to the quantity precision unless read-only. */
    public Quantity normalize(boolean readOnly, Quantity quantity) {
        if (!Quantity.isValid(quantity)) {
            return Quantity.UNSET;
        }
        return readOnly ? quantity : quantity.round(JtsDecimal.Precision.QUANTITY);
    }

    // ---- driving the model from outside the window

    private final AccountSpecsStore scopeData = new AccountSpecsStore();
    private volatile AllocationToolRequest lastRequest = AllocationToolRequest.NONE;

    /** The scopes (partitions) the order is allocated across. */
    public List<Model2> getScopes() {
        return getPartitions();
    }

    /** One entry per scope, made for new partitions on the call. */
    public AllocationEntries getScopeData() {
        for (Model2 partition : getPartitions()) {
            scopeData.getOrCreate(this, partition, null, readOnly);
        }
        return scopeData;
    }

    /** The sum over the scopes' entries. */
    public AccountAllocationState getTotal() {
        return AccountAllocationState.total(this, getScopeData().allSpecs());
    }

    /** Puts the document's filters in force on the tool and computes the snapshot again. */
    public void applyFilter(AllocationToolDocument document) {
        state.setDocument(document);
        refresh();
    }

    /** The request last applied; NONE before any. */
    public AllocationToolRequest getRequest() {
        return lastRequest;
    }

    /** Takes the request's target as the way targets are made, for the audit trail, and recomputes. */
    public void applyTarget(AllocationToolRequest request) {
        if (request == null || request.isNone()) {
            return;
        }
        lastRequest = request;
        targetType.set(request.toTarget().getType().getShortNameForAudit());
        recalculate();
    }

    /**
     * Sets the selected partitions' planned amounts on the order (the model's own when null) as its
     * allocation profile, with method 5 as the tool's default profile, then runs onDone.
     */
    public void applyToOrder(Order target, Runnable onDone) {
        Order o = target != null ? target : order;
        if (o != null) {
            allocation.profiles.ListOfAllocations list = new allocation.profiles.ListOfAllocations();
            for (Model2 partition : getPartitions()) {
                Quantity amount = getTarget(partition).getAmount();
                if (isSelected(partition) && Quantity.isValid(amount) && partition.getAccount() != null) {
                    list.addAllocation(new allocation.profiles.Allocation(partition.getAccount().getAccountId(), amount.toDouble()));
                }
            }
            o.setAllocationProfile(new allocation.profiles.AllocationProfile(getLabel(), list, 5));
        }
        if (onDone != null) {
            onDone.run();
        }
    }

    // ---- listeners and life

    public void addListener(AllocationToolListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Brings the listener up to date: it hears the current partitions and snapshot. */
    public void update(AllocationToolListener listener) {
        if (listener == null || disposed) {
            return;
        }
        listener.onPartitionsChanged(getPartitions());
        listener.onSnapshot2(this);
    }

    public void removeListener(AllocationToolListener listener) {
        listeners.remove(listener);
    }

    public boolean isDisposed() {
        return disposed;
    }

    /** Drops the listeners and targets; the model is not used again. */
    public void dispose() {
        disposed = true;
        listeners.clear();
        targets.clear();
        partitions.clear();
    }
}
