package com.ib.nia.refstore;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.price.ContractPrice;
import com.ib.jolt.ref.price.Quote;
import com.ib.nia.control.Dispatcher;
import com.ib.nia.control.Notifier;
import com.ib.nia.control.message.ResourceQueryMessage;
import com.ib.nia.control.message.ResourceQueryMsg;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The prices of contracts on one channel. An active contract has its prices subscribed from the
 * model service; prices arrive as quotes or are set whole.
 */
public class VolModel {

    private final Dispatcher dispatcher;
    private final Notifier notifier;
    private final RefDataStore store;
    private final DataChannel channel;
    private final Map<ContractID, ContractPrice> prices = new HashMap<>();
    private final Set<ContractID> active = new HashSet<>();

    public VolModel(Dispatcher dispatcher, Notifier notifier, RefDataStore store, DataChannel channel) {
        this.dispatcher = dispatcher;
        this.notifier = notifier;
        this.store = store;
        this.channel = channel;
    }

    public DataChannel getChannel() {
        return channel;
    }

    /** Subscribes the contract's prices on this channel, once. */
    public synchronized void activate(ContractID conid) {
        if (active.add(conid)) {
            request(conid, ResourceQueryMsg.SubscriptionType.ADD);
        }
    }

    /** Unsubscribes the contract's prices; the last price stays. */
    public synchronized void deactivate(ContractID conid) {
        if (active.remove(conid)) {
            request(conid, ResourceQueryMsg.SubscriptionType.REMOVE);
        }
    }

    /** Unsubscribes the contract and forgets its price. */
    public synchronized void release(ContractID conid) {
        deactivate(conid);
        prices.remove(conid);
    }

    /** Forgets the contract's price; its subscription stays. */
    public synchronized void clear(ContractID conid) {
        prices.remove(conid);
    }

    public synchronized boolean isActive(ContractID conid) {
        return active.contains(conid);
    }

    public synchronized boolean contains(ContractID conid) {
        return prices.containsKey(conid);
    }

    /** The contract's price; null when none arrived. */
    public synchronized ContractPrice getPrice(ContractID conid) {
        return prices.get(conid);
    }

    public synchronized void setPrice(ContractPrice price) {
        prices.put(price.getContractId(), price);
    }

    /** Writes the quote into the contract's price. */
    public synchronized void addQuote(Quote quote) {
        ContractPrice price = prices.computeIfAbsent(quote.getConid(), ContractPrice::new);
        quote.applyTo(price);
    }

    private void request(ContractID conid, ResourceQueryMsg.SubscriptionType type) {
        if (notifier == null) {
            return;
        }
        long now = dispatcher == null ? System.currentTimeMillis() : dispatcher.now();
        notifier.publish(new ResourceQueryMessage<>(now, store, channel, conid,
                ResourceQueryMsg.ResourceQueryType.PRICE, type));
    }

    @Override
    public synchronized String toString() {
        return "VolModel|" + channel + "|" + prices.size() + " prices|" + active.size() + " active";
    }
}
