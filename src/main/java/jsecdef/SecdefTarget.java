package jsecdef;

/**
 * A contract, by conid, waiting for the details of its definition; the reply to a definition
 * request fills them in.
 */
public class SecdefTarget {

    private final Integer conid;
    private volatile String details;

    public SecdefTarget(Integer conid) {
        this.conid = conid;
    }

    /** The conid the definition is asked for; null when the contract has none yet. */
    public Integer getConid() {
        return conid;
    }

    /** The details of the definition; null until the reply came. */
    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    @Override
    public String toString() {
        return conid + (details != null ? " " + details : "");
    }
}
