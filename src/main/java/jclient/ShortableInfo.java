package jclient;

/**
 * What the server reports about shorting a contract: the status text (for instance whether shares
 * can be borrowed) and the number of shares available to short.
 */
public final class ShortableInfo {

    /** Nothing reported yet. */
    public static final ShortableInfo NONE = new ShortableInfo( "", 0);

    private final String status;
    private final int shares;

    public ShortableInfo( String status, int shares) {
        this.status = status == null ? "" : status;
        this.shares = Math.max( 0, shares);
    }

    /** The status text; empty while unknown. */
    public String getStatus() {
        return status;
    }

    /** The shares available to short. */
    public int getShares() {
        return shares;
    }

    @Override
    public boolean equals( Object o) {
        return o instanceof ShortableInfo && ((ShortableInfo) o).shares == shares
                && ((ShortableInfo) o).status.equals( status);
    }

    @Override
    public int hashCode() {
        return status.hashCode() * 31 + shares;
    }

    @Override
    public String toString() {
        return status + " " + shares;
    }
}
