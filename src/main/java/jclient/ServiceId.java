package jclient;

import java.util.Objects;

/**
 * The market data service of a contract: the contract id and the exchange its data comes from.
 * Permissions for market data are asked for by these ids.
 */
public final class ServiceId {
    private final int conid;
    private final String exchange;

    public ServiceId(int conid, String exchange) {
        this.conid = conid;
        this.exchange = exchange == null ? "" : exchange;
    }

    public int getConid() {
        return conid;
    }

    public String getExchange() {
        return exchange;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ServiceId)) {
            return false;
        }
        ServiceId other = (ServiceId) o;
        return conid == other.conid && exchange.equals(other.exchange);
    }

    @Override
    public int hashCode() {
        return Objects.hash(conid, exchange);
    }

    /** The id as a permission request names it: conid, or conid@exchange. */
    @Override
    public String toString() {
        return exchange.isEmpty() ? String.valueOf(conid) : conid + "@" + exchange;
    }
}
