package trader.cm;

/**
 * The reply to a MiFID config request: the account and selector it answers and the attributes the
 * server holds under that selector.
 */
public class MifidConfigResponse {
    private final String accountId;
    private final String selector;
    private final String attribs;

    public MifidConfigResponse(String accountId, String selector, String attribs) {
        this.accountId = accountId;
        this.selector = selector;
        this.attribs = attribs;
    }

    /** Null for a request made without an account. */
    public String getAccountId() {
        return accountId;
    }

    public String getSelector() {
        return selector;
    }

    public String getAttribs() {
        return attribs;
    }

    /** Whether the server sent any attributes. */
    public boolean hasAttribs() {
        return attribs != null && !attribs.isEmpty();
    }

    @Override
    public String toString() {
        return accountId + "," + selector + "," + attribs;
    }
}
