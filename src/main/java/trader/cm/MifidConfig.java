package trader.cm;

/**
 * The MiFID configuration of an account: the decision makers, algos and execution traders the
 * server offers for its orders. DEFAULT stands in while an account's configuration is loading.
 */
public final class MifidConfig {

    /** No account's configuration: offers nothing. */
    public static final MifidConfig DEFAULT = new MifidConfig( "", new QuoteService( null, null, null, null, null));

    private final String account;
    private final QuoteService values;

    public MifidConfig( String account, QuoteService values) {
        this.account = account == null ? "" : account;
        this.values = values;
    }

    /** The account the configuration is for; empty for the whole session. */
    public String getAccount() {
        return account;
    }

    /** The values the server offers for the account's orders. */
    public QuoteService getValues() {
        return values;
    }

    @Override
    public String toString() {
        return "MifidConfig[" + account + "]";
    }
}
