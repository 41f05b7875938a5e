/*
 * Keeps subscriber ids grouped by contract: under the ContractSpec when one is given, otherwise
 * under the integer passed as requestType. register and unregister take the id, spec and
 * subscriber id from a Contract2 and delegate to synchronized methods. Every method that touches
 * the maps is synchronized on the instance. removeSubscriber drops a key once its set becomes
 * empty.
 */
package jclient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jfix.ContractSpec;

public class SubscriberRegistry {

    /**
     * Used only for calls that pass a null spec, since a non-null spec always takes priority over
     * the id.
     */
    private Map<Integer, Set<String>> byContractId = new HashMap<Integer, Set<String>>();
    private Map<ContractSpec, Set<String>> byContractSpec = new HashMap<ContractSpec, Set<String>>();

    public void register(Contract2 contract) {
        addSubscriber(contract.getContractId(), contract.getContractSpec(), contract.getSubscriberId());
    }

    /**
     * In the main flow, looks up the set under the spec if it is non-null and otherwise under
     * requestType. The set is created and stored on first use, then subId is added; a duplicate
     * subId leaves the HashSet unchanged.
     */
    public synchronized void addSubscriber(int requestType, ContractSpec contract, String subId) {
        if (AppContext.isMainFlow()) {
            Set<String> existing;
            if (contract != null) {
                existing = byContractSpec.get(contract);
            }
            else {
                existing = byContractId.get(requestType);
            }

            if (existing == null) {
                existing = new HashSet<String>();
                if (contract != null) {
                    byContractSpec.put(contract, existing);
                }
                else {
                    byContractId.put(requestType, existing);
                }
            }
            existing.add(subId);
        }
    }

    public void unregister(Contract2 contract) {
        removeSubscriber(contract.getContractId(), contract.getContractSpec(), contract.getSubscriberId());
    }

    /**
     * Outside the alt flow, removes subId from the set chosen by the same spec-before-id rule. The
     * key is dropped when the set ends up empty or was never present. For example, with spec S
     * holding {a,b}, removing a leaves {b}, and removing b then removes S.
     */
    public synchronized void removeSubscriber(int requestType, ContractSpec contract, String subId) {
        if (!AppContext.isAltFlow()) {
            Set<String> existing;
            if (contract != null) {
                existing = byContractSpec.get(contract);
            }
            else {
                existing = byContractId.get(requestType);
            }

            if (existing != null) {
                existing.remove(subId);
            }

            if (existing == null || existing.size() == 0) {
                if (contract != null) {
                    byContractSpec.remove(contract);
                }
                else {
                    byContractId.remove(requestType);
                }
            }
        }
    }

    /**
     * Counts keys in both maps, not subscriber ids: one spec with three subscribers adds 1.
     */
    public synchronized int size() {
        return byContractId.size() + byContractSpec.size();
    }

    /**
     * In the main flow, every stored set is emptied before both maps are cleared.
     */
    public synchronized void clearAll() {
        boolean mainFlow = AppContext.isMainFlow();

        for (Set<String> value : byContractId.values()) {
            value.clear();
            if (!mainFlow) {
                break;
            }
        }
        byContractId.clear();

        for (Set<String> value : byContractSpec.values()) {
            value.clear();
            if (!mainFlow) {
                return;
            }
        }
        byContractSpec.clear();
    }

    /**
     * Synchronized, like the mutators. The id map is checked first, and the spec map only
     * when a spec is given.
     */
    public synchronized boolean hasSubscribers(int requestType, ContractSpec contract) {
        boolean altFlow = AppContext.isAltFlow();
        boolean found = byContractId.containsKey(requestType);
        if (altFlow) {
            return found;
        }

        if (found) {
            return true;
        }

        // With no spec there is nothing more to check, so a miss on the id is final.
        if (contract == null) {
            return false;
        }

        return byContractSpec.containsKey(contract);
    }
}
