package com.ib.nia.service;

import com.ib.jolt.ref.VolCurveKey;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.ChannelMode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps where the volatility curves of each contract are computed (the channel and its mode:
 * in this application or on the server) and tells every subscriber when a mode changes. A new
 * subscriber is told the current modes at once.
 */
public final class VolCurveChannelService {

    private static final VolCurveChannelService INSTANCE = new VolCurveChannelService();

    private final Map<ContractID, ChannelMode> contractModes = new HashMap<>();
    private final Map<VolCurveKey, ChannelMode> wildCardModes = new HashMap<>();
    private final Map<ContractID, Channel.Mode> batchModes = new HashMap<>();
    private final List<VolCurveChannelAdapter> listeners = new CopyOnWriteArrayList<>();

    public static VolCurveChannelService getInstance() {
        return INSTANCE;
    }

    private final CalendarFactory calendarFactory = new CalendarFactory();

    /** Makes the calendars the model's dates are counted in. */
    public CalendarFactory getCalendarFactory() {
        return calendarFactory;
    }

    /** Starts the notices to the listener; the hold stops them again. */
    public ParentPredicate subscribe(VolCurveChannelAdapter listener) {
        listeners.add(listener);
        notify(listener, null);
        return new ParentPredicate(this, listener);
    }

    void unsubscribe(VolCurveChannelAdapter listener) {
        listeners.remove(listener);
    }

    /** Sets the batch mode of the contract. */
    public void publishMode(ContractID contractId, Channel.Mode mode) {
        synchronized (this) {
            batchModes.put(contractId, mode);
        }
        notifyAll(contractId);
    }

    /** Sets the contract's mode on the channel. */
    public void publishChannelMode(ContractID contractId, Channel channel, Channel.Mode mode) {
        synchronized (this) {
            contractModes.put(contractId, new ChannelMode(channel, mode));
        }
        notifyAll(contractId);
    }

    /** Sets the mode of every curve with the key. */
    public void publishWildCardMode(VolCurveKey key, Channel channel, Channel.Mode mode) {
        synchronized (this) {
            wildCardModes.put(key, new ChannelMode(channel, mode));
        }
        notifyAll(key.getContractId());
    }

    private void notifyAll(ContractID contractId) {
        for (VolCurveChannelAdapter listener : listeners) {
            notify(listener, contractId);
        }
    }

    private void notify(VolCurveChannelAdapter listener, ContractID contractId) {
        Map<ContractID, ChannelMode> contracts;
        Map<VolCurveKey, ChannelMode> wildCards;
        Map<ContractID, Channel.Mode> batches;
        synchronized (this) {
            contracts = new HashMap<>(contractModes);
            wildCards = new HashMap<>(wildCardModes);
            batches = new HashMap<>(batchModes);
        }
        listener.onBatchVolCurveChannelChanged(contracts, wildCards, batches, contractId);
    }
}
