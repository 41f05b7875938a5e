package com.ib.nia.model.task;

import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.price.ContractPrice;
import com.ib.nia.control.Dispatcher;
import com.ib.nia.model.data.AdjustedEntry;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.model.organizer.OptionRightModel;
import com.ib.nia.refstore.ContractLookup;
import com.ib.nia.refstore.RefDataStore;
import com.ib.nia.service.CalendarService;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A task that prices a set of option contracts: each run computes their adjusted entries and keeps
 * the latest per contract until they are taken. Contracts whose prices changed are priced again;
 * a refresh can be scheduled after a delay.
 */
public abstract class BasePricingTask extends Task {

    /** Source of the session ids; each pricing task takes the next one. */
    private static final AtomicLong SESSIONS = new AtomicLong();

    private final long sessionId = SESSIONS.incrementAndGet();

    private final Set<ContractID> contracts = new LinkedHashSet<>();
    private final Set<ContractID> updated = new LinkedHashSet<>();
    private final Map<ContractID, AdjustedEntry> results = new LinkedHashMap<>();
    private long refreshAt = -1;
    private boolean closingMode;

    protected BasePricingTask(TaskContext context, Collection<ContractID> contractIds) {
        super(context);
        if (contractIds != null) {
            contracts.addAll(contractIds);
            updated.addAll(contractIds);
        }
    }

    /** Computes the entries of the contracts, in closing mode with closing prices. */
    protected abstract Map<ContractID, AdjustedEntry> computePrices(boolean closingMode);

    /** The name the model service knows the task by. */
    public abstract String getTaskName();

    @Override
    public String getName() {
        return getTaskName();
    }

    public synchronized void addContract(ContractID conid) {
        contracts.add(conid);
        updated.add(conid);
    }

    public synchronized void removeContract(ContractID conid) {
        contracts.remove(conid);
        updated.remove(conid);
        results.remove(conid);
    }

    public synchronized Set<ContractID> getContracts() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(contracts));
    }

    public synchronized void setClosingMode(boolean closingMode) {
        this.closingMode = closingMode;
    }

    /** A price of the contract changed; a set flag means its entry must be priced again. */
    public synchronized void onPriceUpdate(ContractID conid, Boolean reprice) {
        if (Boolean.TRUE.equals(reprice)) {
            updated.add(conid);
        }
    }

    /** Same as onPriceUpdate. */
    public void update(ContractID conid, Boolean reprice) {
        onPriceUpdate(conid, reprice);
    }

    /** Prices everything again on the next run. */
    public void refresh() {
        synchronized (this) {
            updated.addAll(contracts);
        }
        scheduleRefresh(0);
    }

    /** Makes the task due once the delay has passed. */
    public synchronized void scheduleRefresh(long delay) {
        long at = getCurrentTime() + Math.max(0, delay);
        if (refreshAt < 0 || at < refreshAt) {
            refreshAt = at;
        }
    }

    @Override
    public synchronized boolean isDue(long now) {
        return super.isDue(now) || (refreshAt >= 0 && now >= refreshAt);
    }

    /** Whether the contract's entry must be priced again; the mark is taken. */
    protected synchronized boolean needsUpdate(ContractID conid) {
        return updated.remove(conid);
    }

    @Override
    protected boolean execute() {
        boolean closing;
        synchronized (this) {
            refreshAt = -1;
            closing = closingMode;
        }
        Map<ContractID, AdjustedEntry> entries = computePrices(closing);
        synchronized (this) {
            for (Map.Entry<ContractID, AdjustedEntry> e : entries.entrySet()) {
                if (contracts.contains(e.getKey())) {
                    results.put(e.getKey(), e.getValue());
                }
            }
        }
        return true;
    }

    /** The latest entries computed since the last call; taken out of the task. */
    public synchronized Map<ContractID, AdjustedEntry> drainResults() {
        Map<ContractID, AdjustedEntry> out = new LinkedHashMap<>(results);
        results.clear();
        return out;
    }

    /** The underlying price of each contract of the task; NaN where it is not known. */
    protected Map<ContractID, Double> getUnderlyingPrices() {
        Map<ContractID, Double> prices = new HashMap<>();
        RefDataStore store = getRefDataStore();
        ModelOrganizer organizer = getModelOrganizer();
        for (ContractID conid : getContracts()) {
            double price = Double.NaN;
            Contract contract = store == null ? null : store.getContract(conid);
            OptionRightModel right = contract == null || organizer == null ? null : organizer.getOption(contract);
            if (right != null) {
                ContractPrice p = right.getModel().getPrice();
                if (p != null) {
                    price = p.getPreferredUndPrice();
                }
            }
            prices.put(conid, price);
        }
        return prices;
    }

    /** Asks the contract lookup for a contract the store does not know yet. */
    protected void handleMissingContract(ContractLookup lookup, ContractID conid) {
        lookup.request(conid);
    }

    public ModelOrganizer getModelOrganizer() {
        return getOrganizer();
    }

    public RefDataStore getRefDataStore() {
        return getRefStore();
    }

    /** The calendar the option models are created for. */
    protected CalendarService getModelContext() {
        return getContext().getControlContext();
    }

    protected long getCurrentTime() {
        return getControlChannel().now();
    }

    /**
     * The entries the right models hold for the task's contracts: those marked for pricing, or all
     * in closing mode. A right whose volatility is stale is recalculated first; entries without a
     * model price are left out.
     */
    protected Map<ContractID, AdjustedEntry> computeModelPrices(boolean closingMode) {
        Map<ContractID, AdjustedEntry> entries = new HashMap<>();
        RefDataStore store = getRefDataStore();
        ModelOrganizer organizer = getModelOrganizer();
        if (store == null || organizer == null) {
            return entries;
        }
        for (ContractID conid : getContracts()) {
            boolean marked = needsUpdate(conid);
            if (!marked && !closingMode) {
                continue;
            }
            Contract contract = store.getContract(conid);
            OptionRightModel right = contract == null ? null : organizer.getOption(contract);
            if (right == null) {
                continue;
            }
            if (right.isDirty()) {
                right.recalculate(true, !closingMode);
            }
            AdjustedEntry entry = right.getOptionData();
            if (entry != null && !Double.isNaN(entry.getModelPrice())) {
                entries.put(conid, entry);
            }
        }
        return entries;
    }

    /** The id of the task's pricing session; unique per task, so receivers can tell tasks apart. */
    public long getSessionId() {
        return sessionId;
    }

    /** The queue the task's messages are posted to: handled after the message being handled. */
    protected Dispatcher getMessageQueue() {
        return getDispatcher();
    }
}
