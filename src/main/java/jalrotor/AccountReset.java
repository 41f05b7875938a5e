package jalrotor;

import jalrotor.def.AccountSpec;

/**
 * An account's data was dropped and is being loaded again from the server.
 */
public class AccountReset extends AccountEvent {
    public AccountReset(AccountSpec account) {
        super(account);
    }
}
