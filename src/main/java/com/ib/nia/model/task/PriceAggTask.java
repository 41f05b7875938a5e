/*
 * Pushes the preferred underlying price of one contract to the price notifiers that subscribers
 * registered for that contract. addNotifiers and removeNotifiers keep a list of the matching
 * notifiers as subscribers come and go. Each run, and each new subscriber, builds one
 * AggregatedPriceMessage from the price and an array copy of that list and hands it to the
 * dispatcher.
 */
package com.ib.nia.model.task;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.price.ContractPrice;
import com.ib.jolt.ref.price.PriceNotifierIf;
import com.ib.nia.control.message.AggregatedPriceMessage;
import com.ib.nia.service.PriceSubscriber;
import com.ib.nia.service.Subscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects aggregated filtered price data to be passed on to subscribers.
 */
public class PriceAggTask extends Task {

    private final ContractID contractId;
    /**
     * Only notifiers whose contract id equals contractId; a notifier registered twice appears
     * twice.
     */
    private final List<PriceNotifierIf> notifiers;

    public PriceAggTask(TaskContext taskContext, ContractID contractId) {
        super(taskContext);
        notifiers = new ArrayList<>();
        this.contractId = contractId;
    }

    @Override
    protected boolean execute() {
        com.ib.nia.refstore.RefDataStore refStore = getRefStore();
        ContractPrice contractPrice = refStore.getContractPrice(contractId);
        // No price yet: nothing is dispatched, and true is still returned.
        if (contractPrice == null) {
            return true;
        }
        double undPrice = contractPrice.getPreferredUndPrice();
        // The list is copied into an array, so later notifier changes do not alter a message
        // already built.
        AggregatedPriceMessage al = new AggregatedPriceMessage(getMessageSource(), this, undPrice, notifiers
                .toArray(new PriceNotifierIf[notifiers.size()]));
        getDispatcher().dispatch(al);
        return true;
    }

    @Override
    public String getName() {
        return "PriceAggTask";
    }

    @Override
    public void onSubscriberAdded(Subscriber subscriber) {
        // A new subscriber triggers a full run, so every stored notifier for the contract is sent
        // the current price, not just the new subscriber's.
        execute();
    }

    @Override
    public void addNotifiers(Subscriber subscriber) {
        super.addNotifiers(subscriber);
        // The cast throws ClassCastException for any subscriber that is not a PriceSubscriber.
        PriceSubscriber priceSubscriber = (PriceSubscriber) subscriber;
        for (PriceNotifierIf pni : priceSubscriber.getPriceNotifiers()) {
            if (contractId.equals(pni.getConid())) {
                notifiers.add(pni);
            }
        }
    }

    @Override
    public void removeNotifiers(Subscriber subscriber) {
        super.removeNotifiers(subscriber);
        PriceSubscriber priceSubscriber = (PriceSubscriber) subscriber;
        for (PriceNotifierIf pni : priceSubscriber.getPriceNotifiers()) {
            if (contractId.equals(pni.getConid())) {
                // List.remove drops only the first equal element, so a notifier added twice needs
                // two removals.
                notifiers.remove(pni);
            }
        }
    }
}
