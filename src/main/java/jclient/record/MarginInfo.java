package jclient.record;

/**
 * The margin a contract requires, as the server sends it in the contract's market data: the
 * initial and maintenance margin per contract, as text in the contract's currency. Empty when not
 * sent.
 */
public final class MarginInfo {

    private final String initMargin;
    private final String maintMargin;

    public MarginInfo( String initMargin, String maintMargin) {
        this.initMargin = initMargin == null ? "" : initMargin.trim();
        this.maintMargin = maintMargin == null ? "" : maintMargin.trim();
    }

    /** Whether the server sent any margin. */
    public boolean hasValue() {
        return !initMargin.isEmpty() || !maintMargin.isEmpty();
    }

    /** The initial margin; empty when not sent. */
    public String getInitMargin() {
        return initMargin;
    }

    /** The maintenance margin; empty when not sent. */
    public String getMaintMargin() {
        return maintMargin;
    }

    @Override
    public String toString() {
        return initMargin + "/" + maintMargin;
    }
}
