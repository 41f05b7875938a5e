package trader.cm;

/** The settings of an account as the server reported them. */
public class AccountConfig implements Result {
    /** The answer for an account the server does not know. */
    public static final AccountConfig NOT_FOUND = new AccountConfig("");

    private final String account;

    public AccountConfig(String account) {
        this.account = account == null ? "" : account;
    }

    public String getAccount() {
        return account;
    }

    @Override
    public String toString() {
        return this == NOT_FOUND ? "not found" : account;
    }
}
