package feature.rss.newswire;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Queue;

import jclient.ClientContext;
import jclient.Contract2;

import jfix.ArConidExchangePair;
import jfix.ConidExchangePair;

/**
 * Looks up contracts for a receiver: each requested collection of contracts is loaded from the
 * contract service, and the receiver gets the contracts found, or why the lookup failed. Requests
 * made while no receiver is set wait until one is submitted.
 */
public class ContractLookupQueue {

    private final Queue<Collection<Contract2>> requests = new ArrayDeque<>();
    private volatile DataSource receiver;

    /** A lookup reporting to the receiver; with null, requests wait for {@link #submit}. */
    public ContractLookupQueue(DataSource receiver) {
        this.receiver = receiver;
        processQueue();
    }

    /** Sets the receiver of the outcomes and starts the requests waiting for one. */
    public void submit(DataSource receiver) {
        this.receiver = receiver;
        processQueue();
    }

    /** Asks for the contracts; the receiver is told what was found. */
    protected void requestData(Collection<Contract2> contracts) {
        synchronized (requests) {
            requests.add(contracts == null ? new ArrayList<>() : new ArrayList<>(contracts));
        }
        processQueue();
    }

    /** Starts the lookup of every waiting request, once a receiver is set. */
    protected void processQueue() {
        DataSource target = receiver;
        if (target == null) {
            return;
        }
        while (true) {
            Collection<Contract2> contracts;
            synchronized (requests) {
                contracts = requests.poll();
            }
            if (contracts == null) {
                return;
            }
            lookup(contracts, target);
        }
    }

    /** Drops the waiting requests and the receiver. */
    public void onReset() {
        synchronized (requests) {
            requests.clear();
        }
        receiver = null;
    }

    private static void lookup(Collection<Contract2> contracts, DataSource target) {
        ArConidExchangePair query = new ArConidExchangePair(contracts.size());
        for (Contract2 contract : contracts) {
            if (!Contract2.isNull(contract)) {
                query.add(new ConidExchangePair(contract.getConid(), contract.getExchange()));
            }
        }
        try {
            ClientContext.getInstance().getServices().contractResolver()
                    .load(query, found -> target.onResults(new ArrayList<>(Arrays.asList(found))));
        } catch (RuntimeException e) {
            target.onFailure(e.getMessage());
        }
    }
}
