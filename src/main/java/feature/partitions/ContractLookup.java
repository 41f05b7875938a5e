package feature.partitions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jclient.Contract2;

/**
 * The contracts a position update resolved, by the index of the position in the update: its
 * positions first, then its added positions. An index may be missing when its contract could not
 * be resolved, or hold null for a contract to be looked up elsewhere.
 */
public class ContractLookup {
    private final Map<Integer, Contract2> byIndex = new HashMap<>();

    public ContractLookup() {
    }

    /** A lookup of the list's contracts at their list indexes. */
    public ContractLookup(List<Contract2> contracts) {
        for (int i = 0; i < contracts.size(); i++) {
            byIndex.put(Integer.valueOf(i), contracts.get(i));
        }
    }

    /** Stores the contract resolved for the position at the index. */
    public void put(int index, Contract2 contract) {
        byIndex.put(Integer.valueOf(index), contract);
    }

    /** Whether a contract was resolved for the index; it may still be null. */
    public boolean contains(int index) {
        return byIndex.containsKey(Integer.valueOf(index));
    }

    /** The contract at the index, or null. */
    public Contract2 get(int index) {
        return byIndex.get(Integer.valueOf(index));
    }

    public int size() {
        return byIndex.size();
    }
}
