package jfix;

/**
 * FIX RoutingTable message
 */
public class RoutingTableResponse extends FixMessageBase {
    /** id of the corresponding request */
    private final int requestId;

    /** time stamp, server time */
    private final long ts;

    /** epoch time of the last edit of a table, server time */
    private final long refTs;

    /** "routing" node; the server for the connections to be made */
    private final String routingHost;

    /** port on the "routing" node */
    private final String routingPort;

    /** path on "routing" node */
    private final String routingPath;

    /**
     * Only a positive value counts as a time stamp; 0 means it was not set.
     */
    public boolean hasTimestamp() {
        return ts > 0;
    }

    /**
     * Unlike hasTimestamp, only exactly 0 counts as absent, so a negative value is reported as
     * present.
     */
    public boolean isRefTsAbsent() {
        return refTs == 0;
    }

    /**
     * epoch time of the last edit of a table.
     *
     * @see #getTimestamp()
     *
     * @return the reference time, or {@code 0} if it was not set.
     */
    public long getRefTs() {
        return refTs;
    }

    /**
     * Time when message was sent by server, by server time
     *
     * @return epoch time set by server; or {@code 0} if not set
     */
    public long getTimestamp() {
        return ts;
    }

    public String getRoutingHost() {
        return routingHost;
    }

    public String getRoutingPort() {
        return routingPort;
    }

    public String getRoutingPath() {
        return routingPath;
    }

    /**
     * Each field is read by its tag. The port is kept as the string received and is not converted
     * to a number.
     */
    public RoutingTableResponse(FixFieldReader fields) {
        requestId = fields.getInt(6556);
        ts = fields.getLong(6066);
        refTs = fields.getLong(6575);
        routingHost = fields.getString(6572);
        routingPort = fields.getString(6573);
        routingPath = fields.getString(6574);
    }

    @Override
    public String toString() {
        // Host, port and path each go on their own indented line after the ids and times.
        return new StringBuilder("RoutingTableResponse")
        		.append(" reqId:").append(requestId)
        		.append(" ts:").append(ts)
        		.append(" refTs:").append(refTs)
        		.append("\n\t").append(routingHost)
        		.append("\n\t").append(routingPort)
        		.append("\n\t").append(routingPath)
        		.toString();
    }
}
