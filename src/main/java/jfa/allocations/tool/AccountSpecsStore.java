package jfa.allocations.tool;

import feature.partitions.Model2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds one AccountSpecs per account model.
 */
public class AccountSpecsStore implements AccessMarkerB {
    private final Map<Model2, AccountSpecs> accounts = new HashMap<>();

    @Override
    public List<Model2> accountModels() {
        // Returns a copy, so callers may change it without touching the map.
        return new ArrayList<Model2>(accounts.keySet());
    }

    @Override
    public AccountSpecs getOrCreate(AllocationToolSupport support, Model2 account, Set<String> selectedAccountIds, boolean readOnly) {
        // The first call decides the entry. Later calls ignore support, selection and readOnly.
        if (accounts.containsKey(account)) {
            return accounts.get(account);
        }
        // The account is ready only if its id is in a non-empty selection.
        boolean ready = selectedAccountIds != null
                && !selectedAccountIds.isEmpty()
                && selectedAccountIds.contains(account.getAccount().getId());
        AccountSpecs accountSpecs = new AccountSpecs(support, account, ready, readOnly);
        accounts.put(account, accountSpecs);
        return accountSpecs;
    }

    @Override
    public AccountSpecs get(Model2 account) {
        return accounts.get(account);
    }

    @Override
    public List<AccountSpecs> allSpecs() {
        return new ArrayList<>(accounts.values());
    }
    public void clear() {
        accounts.clear();
    }
}
