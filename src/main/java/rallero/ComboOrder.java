package rallero;

/**
 * The account combo orders of the session are placed for: the account of the current login,
 * applied once the login's account info is known.
 */
public final class ComboOrder {

    private static volatile String account;

    private ComboOrder() {
    }

    /** Keeps the account of the login for the combo orders that follow. */
    public static void setAccount(String loginAccount) {
        account = loginAccount;
    }

    /** The account last applied; null before a login applied one. */
    public static String getAccount() {
        return account;
    }
}
