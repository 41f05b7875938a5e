package jalrotor;

import jalrotor.def.AccountSpec;

/**
 * Turns what the session calls an account into the spec the account pages use.
 */
public final class AccountSpecs {
    private AccountSpecs() {
    }

    /** The plain spec of the account, its code written as the server writes it. */
    public static AccountSpec convert(AccountSpec spec) {
        return spec == null ? AccountSpec.EMPTY : spec.normalize();
    }

    /** The spec of an account code; an empty code gives no account. */
    public static AccountSpec forAccount(String accountId) {
        return AccountSpec.resolve(accountId).normalize();
    }

    /**
     * The spec a position report names: the account and, when the report names one, its model.
     * The group code (tag 6700) names the model before the account qualifier (tag 8004).
     */
    public static AccountSpec of(String accountId, String qualifier, String groupCode) {
        if (AccountSpec.isEmpty(accountId)) {
            return AccountSpec.EMPTY;
        }
        String model = !AccountSpec.isEmpty(groupCode) ? groupCode : qualifier;
        return new AccountSpec(accountId, model).normalize();
    }
}
