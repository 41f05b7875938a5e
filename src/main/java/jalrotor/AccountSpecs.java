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
}
