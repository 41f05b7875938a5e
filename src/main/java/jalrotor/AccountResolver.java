package jalrotor;

import jalrotor.def.AccountSpec;

/**
 * The spec of a saved account id: see {@link AccountSpec#resolve(String)}.
 */
public final class AccountResolver {
    private AccountResolver() {
    }

    public static AccountSpec resolve(String accountId) {
        return AccountSpec.resolve(accountId);
    }
}
