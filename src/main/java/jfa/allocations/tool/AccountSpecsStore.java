/*
 * Keeps one allocation entry per account model, created on first request and reused after that.
 * getOrCreate decides at creation whether an entry starts ready; later calls return the stored
 * entry unchanged, ignoring new arguments. The list getters return copies, so callers can change
 * them freely.
 */
package jfa.allocations.tool;

import feature.partitions.Model2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds one AccountAllocationState per account model.
 */
public class AccountSpecsStore implements AllocationEntries {
    private final Map<Model2, AccountAllocationState> accounts = new HashMap<>();

    @Override
    public List<Model2> accountModels() {
        return new ArrayList<Model2>(accounts.keySet());
    }

    @Override
    public AccountAllocationState getOrCreate(AllocationToolSupport support, Model2 account, Set<String> selectedAccountIds, boolean readOnly) {
        if (accounts.containsKey(account)) {
            return accounts.get(account);
        }
        // Ready only when the account's id is in a non-empty selection; a null selection gives
        // false.
        boolean ready = selectedAccountIds != null
                && !selectedAccountIds.isEmpty()
                && selectedAccountIds.contains(account.getAccount().getId());
        AccountAllocationState accountSpecs = new AccountAllocationState(support, account, ready, readOnly);
        accounts.put(account, accountSpecs);
        return accountSpecs;
    }

    @Override
    public AccountAllocationState get(Model2 account) {
        return accounts.get(account);
    }

    @Override
    public List<AccountAllocationState> allSpecs() {
        return new ArrayList<>(accounts.values());
    }
    public void clear() {
        accounts.clear();
    }
}
