package jclient;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The accounts an order's trading rules apply to. An order for an account outside its rule group
 * has that account cleared.
 */
public class RuleGroup {
    private final String name;
    private final Set<String> accounts = new LinkedHashSet<>();

    public RuleGroup(String name, Collection<String> accounts) {
        this.name = name == null ? "" : name;
        if (accounts != null) {
            this.accounts.addAll(accounts);
        }
    }

    public String getName() {
        return name;
    }

    /** True when the account code is in the group. */
    public boolean contains(String account) {
        return account != null && accounts.contains(account);
    }

    public Set<String> getAccounts() {
        return Collections.unmodifiableSet(accounts);
    }

    @Override
    public String toString() {
        return name + accounts;
    }
}
