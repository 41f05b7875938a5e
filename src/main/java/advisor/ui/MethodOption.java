package advisor.ui;

import fa.allocations.AllocationMethods$AllocationMethod;

import ji18n.Language;

/**
 * An entry of the allocation method popup: a method for the account, or, with no method, the
 * account's default method.
 */
public class MethodOption {

    private final String accountName;
    private final AllocationMethods$AllocationMethod method;

    public MethodOption(String accountName, AllocationMethods$AllocationMethod method) {
        this.accountName = accountName;
        this.method = method;
    }

    /** The method of the entry; null for the default entry (and for none). */
    static AllocationMethods$AllocationMethod methodOf(MethodOption option) {
        return option == null ? null : option.method;
    }

    /** The account the entry is offered for. */
    public String getAccountName() {
        return accountName;
    }

    /** The method's name as the popup lists it; the default entry's own label without a method. */
    @Override
    public String toString() {
        return method != null ? method.tag().text() : Language.get("Default");
    }
}
