package advisor;

/**
 * Answers which allocation groups and methods a user may pick for an account, from the lists the
 * advisor requests fetched for it.
 */
public interface PortfolioObserver {

    /** Whether the group may be chosen for the account. */
    boolean isAllowed(String allocationGroup, String oldGroup, String accountId);

    /** Whether the allocation method may be chosen for the account. */
    boolean isSet(String allocationMethod, String oldMethod, String accountId);

    /** The allocation method set for the account. */
    String valueOf(String acctId, String oldAcctId, String method);
}
