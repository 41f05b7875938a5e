package jsecdef;

/**
 * One component of a combo or structured contract: the component's conid and how many of it one
 * unit of the whole holds. Its definition details are filled in when the definition of the
 * component is asked for.
 */
public class ComponentContract extends SecdefTarget {

    private final int ratio;
    private final String exchange;

    public ComponentContract(Integer conid, int ratio, String exchange) {
        super(conid);
        this.ratio = ratio;
        this.exchange = exchange;
    }

    public ComponentContract(Integer conid) {
        this(conid, 1, null);
    }

    /** How many of the component one unit of the whole holds; negative for a sold component. */
    public int getRatio() {
        return ratio;
    }

    /** The exchange the component is traded on; null when any exchange will do. */
    public String getExchange() {
        return exchange;
    }

    @Override
    public String toString() {
        return ratio + "x" + super.toString();
    }
}
