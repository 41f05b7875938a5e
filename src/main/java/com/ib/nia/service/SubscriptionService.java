package com.ib.nia.service;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.control.message.ResourceQueryMsg.SubscriptionType;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A running request to the model service for the data of a list of contracts: contracts can be
 * added and removed while it runs, and shutdown ends it.
 */
public class SubscriptionService {

    private final NiaServices services;
    private final ConidSubscriptionService request;
    private final Set<ContractID> conids = new LinkedHashSet<>();
    private boolean shutdown;

    SubscriptionService(NiaServices services, ConidSubscriptionService request) {
        this.services = services;
        this.request = request;
        this.conids.addAll(request.getConids());
    }

    /** Asks for the data of the contract too; false when it is already asked for or ended. */
    public synchronized boolean subscribe(ContractID conid) {
        if (shutdown || !conids.add(conid)) {
            return false;
        }
        services.sendContractQuery(request, conid, SubscriptionType.ADD);
        return true;
    }

    /** Stops the data of the contract; nothing when it is not asked for. */
    public synchronized void unsubscribe(ContractID conid) {
        if (!conids.remove(conid)) {
            return;
        }
        request.unsubscribe(conid);
        services.sendContractQuery(request, conid, SubscriptionType.REMOVE);
    }

    /** Stops the data of every contract and ends the request; later calls do nothing. */
    public synchronized void shutdown() {
        if (shutdown) {
            return;
        }
        shutdown = true;
        for (ContractID conid : conids) {
            services.sendContractQuery(request, conid, SubscriptionType.REMOVE);
        }
        conids.clear();
        services.cancel(request);
    }
}
