package trader.cm;

/**
 * The server's answer whether an account must be shown a disclosure before it trades, for
 * example the cross-currency trade disclosure when it trades in a currency other than its base
 * currency.
 */
public final class Disclosure {

    /** No disclosure needed. */
    public static final Disclosure NOT_REQUIRED = new Disclosure(null, false);

    private final String accountId;
    private final boolean required;

    public Disclosure(String accountId, boolean required) {
        this.accountId = accountId;
        this.required = required;
    }

    /** The account the answer is for; null for the shared NOT_REQUIRED answer. */
    public String getAccountId() {
        return accountId;
    }

    /** Whether the disclosure must be shown. */
    public boolean isRequired() {
        return required;
    }

    @Override
    public String toString() {
        return "Disclosure[" + accountId + ", required=" + required + "]";
    }
}
