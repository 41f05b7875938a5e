package com.ib.nia.omed.model.control;

import com.ib.jolt.ref.VolCurveKey;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.dividend.DividendEntry;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.InterestRate;
import com.ib.jolt.ref.interest.InterestRateValue;
import com.ib.jolt.util.Destroyable;
import com.ib.nia.model.data.DataKey;
import com.ib.nia.model.data.DataSnapshot;
import com.ib.nia.omed.model.hierarchy.BranchNode;
import com.ib.nia.omed.model.hierarchy.ChainModel;
import com.ib.nia.omed.model.hierarchy.ExpiryNode;
import com.ib.nia.omed.model.hierarchy.Owner;
import com.ib.nia.omed.model.hierarchy.UnderlyingNode;
import com.ib.nia.omed.util.ContractKey;
import com.ib.nia.omed.util.ReferenceContract;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.ChannelMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The loaded model hierarchy: the chain model, the underlyings grouped by currency, the expiries
 * whose model curve is shown and the selected underlying. Listeners are told of each change.
 */
public class HierarchyTree implements Destroyable {

    /** Told when the hierarchy changes. */
    public interface HierarchyListener {
        void hierarchyChanged(HierarchyTree tree);
    }

    /** Lookup of the underlyings of the current chain model by contract id. */
    public interface Underlyings {
        UnderlyingNode find(ContractID contractId);
    }

    private ChainModel chainModel;
    private final Map<Currency, List<ContractID>> currencyGroups = new LinkedHashMap<>();
    private final Set<DataKey> shownCurves = new HashSet<>();
    private ContractID selectedContract = ContractID.INVALID_CONID;
    private final List<HierarchyListener> listeners = new CopyOnWriteArrayList<>();

    public synchronized ChainModel getChainModel() {
        return chainModel;
    }

    /** The chain model at the root of the hierarchy, null before one is loaded. */
    public ChainModel getRootChain() {
        return getChainModel();
    }

    /** The interest rate curve the underlyings of the currency are priced with; null when none is in the currency. */
    public InterestRateValue getRateModel(Currency currency) {
        ChainModel model = getChainModel();
        if (model != null) {
            for (UnderlyingNode und : model.getChildren()) {
                if (currency != null && currency.equals(und.getCurrency())) {
                    return und.getInterestInfo();
                }
            }
        }
        return null;
    }

    /** The underlyings of the chain model loaded at the time of each lookup. */
    public Underlyings getUnderlyings() {
        return this::underlying;
    }

    /** Replaces the chain model; the shown curves of the old one are forgotten. */
    public void setChainModel(ChainModel model) {
        synchronized (this) {
            chainModel = model;
            shownCurves.clear();
        }
        fireChanged();
    }

    /** Drops the currency groups. */
    public synchronized void clear() {
        currencyGroups.clear();
    }

    /** @return the underlyings of the currency, a new empty group on first use */
    public synchronized List<ContractID> getCurrencyGroup(Currency currency) {
        return currencyGroups.computeIfAbsent(currency, c -> new ArrayList<>());
    }

    /** @return the currencies with groups, in the order they were first grouped */
    public synchronized List<Currency> getCurrencies() {
        return new ArrayList<>(currencyGroups.keySet());
    }

    /** Whether the model curve of the expiry is shown. */
    public synchronized boolean isChecked(DataKey key) {
        return shownCurves.contains(key);
    }

    /** @return true when the curve was not shown before */
    public boolean addModelCurve(DataKey key) {
        boolean added;
        synchronized (this) {
            added = shownCurves.add(key);
        }
        if (added) {
            fireChanged();
        }
        return added;
    }

    /** @return true when the curve was shown before */
    public boolean removeModelCurve(DataKey key) {
        boolean removed;
        synchronized (this) {
            removed = shownCurves.remove(key);
        }
        if (removed) {
            fireChanged();
        }
        return removed;
    }

    public synchronized ContractID getSelectedContract() {
        return selectedContract;
    }

    public void setSelectedContract(ContractID contractId) {
        synchronized (this) {
            selectedContract = contractId;
        }
        fireChanged();
    }

    /** Sorts the underlyings again in the controller's order. */
    public void reorder() {
        ChainModel model = getChainModel();
        if (model != null) {
            model.sort(VolCurveController.getInstance().getModelOrder());
        }
        fireChanged();
    }

    /** Computes the shown values of every expiry again. */
    public void refresh() {
        ChainModel model = getChainModel();
        if (model != null) {
            for (ExpiryNode node : model.getLegs()) {
                node.refresh();
            }
        }
        fireChanged();
    }

    /** Gives the price offset to the branch that holds the contract. */
    public void setContractData(ContractID contractId, DataSnapshot data) {
        ChainModel model = getChainModel();
        Owner owner = model == null ? null : model.findContract(contractId);
        if (owner instanceof BranchNode) {
            ((BranchNode) owner).setSnapshot(data);
            fireChanged();
        }
    }

    /** Selects the reference contract of the underlying. */
    public void setReferenceContract(ContractID underlyingId, ContractID referenceId) {
        UnderlyingNode und = underlying(underlyingId);
        if (und != null) {
            und.selectReference(referenceId);
            fireChanged();
        }
    }

    /** Sets the reference contracts the underlying can choose from. */
    public void setReferenceList(ContractID underlyingId, List<ContractKey> keys) {
        UnderlyingNode und = underlying(underlyingId);
        if (und != null) {
            List<ReferenceContract> entries = new ArrayList<>();
            for (ContractKey key : keys) {
                entries.add(new ReferenceContract(key.getContractId(), key.getLabel()));
            }
            und.setReferenceContracts(entries);
            fireChanged();
        }
    }

    /** Gives the dividend to its underlying. */
    public void updateDividend(DividendEntry dividend) {
        UnderlyingNode und = underlying(dividend.getContractId());
        if (und != null) {
            und.setDividend(dividend);
            fireChanged();
        }
    }

    /** Computes again the values of the underlyings in the currency. */
    public void updateInterest(Currency currency) {
        ChainModel model = getChainModel();
        if (model == null) {
            return;
        }
        for (UnderlyingNode und : model.getChildren()) {
            if (currency.equals(und.getCurrency())) {
                for (ExpiryNode node : und.getAllOrders()) {
                    node.refresh();
                }
            }
        }
        fireChanged();
    }

    /** Sets the underlying's yield curve. */
    public void setUnderlyingYield(ContractID underlyingId, InterestRate yield) {
        UnderlyingNode und = underlying(underlyingId);
        if (und != null) {
            und.setInterest(yield);
            fireChanged();
        }
    }

    /** Gives the channel and mode to the curve of the expiry with the key. */
    public void setVolCurveChannel(VolCurveKey key, Channel channel, Channel.Mode mode) {
        ChainModel model = getChainModel();
        ExpiryNode node = model == null ? null : model.findLeg(key);
        if (node != null) {
            node.getCurveDataset().setChannelMode(new ChannelMode(channel, mode));
            fireChanged();
        }
    }

    public void addListener(HierarchyListener listener) {
        listeners.add(listener);
    }

    public void removeListener(HierarchyListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void destroy() {
        listeners.clear();
        synchronized (this) {
            chainModel = null;
            currencyGroups.clear();
            shownCurves.clear();
        }
    }

    private UnderlyingNode underlying(ContractID id) {
        ChainModel model = getChainModel();
        return model == null ? null : model.getUnderlying(id);
    }

    private void fireChanged() {
        for (HierarchyListener l : listeners) {
            l.hierarchyChanged(this);
        }
    }
}
