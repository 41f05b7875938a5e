package jclient.page;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.Contract2;

/**
 * The details of the contracts a page shows, by contract id, as they were last loaded for the
 * page.
 */
public class ContractDetails {

    private final Map<Integer, Contract2> contracts = new ConcurrentHashMap<>();

    /** Keeps the details of the contract; an invalid contract is left out. */
    public void add(Contract2 contract) {
        if (Contract2.isValid(contract)) {
            contracts.put(contract.getConid(), contract);
        }
    }

    /** The details of the contract id; null when they were not loaded. */
    public Contract2 get(int conid) {
        return contracts.get(conid);
    }

    public boolean contains(int conid) {
        return contracts.containsKey(conid);
    }

    public int size() {
        return contracts.size();
    }

    public boolean isEmpty() {
        return contracts.isEmpty();
    }

    /** The contracts whose details were loaded. */
    public Collection<Contract2> getContracts() {
        List<Contract2> out = new ArrayList<>(contracts.values());
        return out;
    }
}
