package jfa.allocations.tool;

/**
 * Account information of one partition of the allocation tool: the base currency of its
 * account, known once the account data has loaded.
 */
class AccountInfo {
    private final AllocationToolSupport context;
    private volatile String baseCurrency;
    private volatile boolean loaded;

    AccountInfo(AllocationToolSupport context) {
        this.context = context;
    }

    /** The allocation tool the entry belongs to. */
    AllocationToolSupport getContext() {
        return context;
    }

    /** Whether the account data has loaded. */
    boolean isLoaded() {
        return loaded;
    }

    /** Stores the account's base currency; the entry counts as loaded from then on. */
    void setBaseCurrency(String baseCurrency) {
        this.baseCurrency = baseCurrency;
        this.loaded = true;
    }

    /** The base currency of the entry's account; null before the account data has loaded. */
    static String currencyOf(AccountInfo entry) {
        return entry.baseCurrency;
    }
}
