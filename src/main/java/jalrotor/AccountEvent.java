package jalrotor;

import jalrotor.def.AccountSpec;

/**
 * Something happened to an account: it was selected, loaded or its data changed.
 */
public class AccountEvent {
    private final AccountSpec account;
    private final long time = System.currentTimeMillis();

    public AccountEvent(AccountSpec account) {
        this.account = account == null ? AccountSpec.EMPTY : account;
    }

    public AccountSpec getAccount() {
        return account;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + account + "]";
    }
}
