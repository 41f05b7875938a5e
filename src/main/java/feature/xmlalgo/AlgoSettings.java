package feature.xmlalgo;

import jfix.ColumnFilter;

/**
 * A request for the algo settings of an exchange: which algos it offers for a kind of contract
 * and their parameters. The answer comes back to the listener the request is submitted with.
 */
public class AlgoSettings {
    private final int requestId;
    private final String name;
    private final ColumnFilter secType;
    private final String exchange;

    /**
     * @param requestId id of the request; -1 lets the sender choose one
     * @param name      the algo asked for; empty or the default name for all of them
     * @param secType   the kind of contract the algos are for
     * @param exchange  the algo exchange; null for the default one
     */
    public AlgoSettings(int requestId, String name, ColumnFilter secType, String exchange) {
        this.requestId = requestId;
        this.name = name == null ? "" : name;
        this.secType = secType;
        this.exchange = exchange;
    }

    public int getRequestId() {
        return requestId;
    }

    public String getName() {
        return name;
    }

    public ColumnFilter getSecType() {
        return secType;
    }

    public String getExchange() {
        return exchange;
    }

    /** A request for every algo of the exchange rather than one of them. */
    public boolean isForAllAlgos() {
        return name.isEmpty() || "DEFAULT".equalsIgnoreCase(name);
    }

    @Override
    public String toString() {
        return "AlgoSettings[id=" + requestId + ", name=" + name + ", secType=" + secType + ", exchange=" + exchange + "]";
    }
}
