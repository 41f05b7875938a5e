/*
 * A value object whose fields are all final. ChainResolver keys its map of waiting callbacks by
 * it, so equals and hashCode decide which requests share one load. They compare the underlying
 * only by conid, and the expiries, strikes and exchange by equals, so two distinct Contract2
 * objects with the same conid give equal requests.
 */
package nia;

import feature.derivatives.ExpiryRange;
import feature.derivatives.Limits;

import java.util.Objects;

import jclient.Contract2;

/**
 * Asks for the options of an underlying within an expiry range and strike limits, listed on one
 * exchange; a null exchange or SMART takes every exchange.
 */
public final class ChainRequest implements Query {
    private final Contract2 underlying;
    private final ExpiryRange expiries;
    private final Limits strikes;
    private final String exchange;

    public ChainRequest(Contract2 underlying, ExpiryRange expiries, Limits strikes, String exchange) {
        this.underlying = underlying;
        this.expiries = expiries;
        this.strikes = strikes;
        this.exchange = exchange;
    }

    public Contract2 getUnderlying() {
        return underlying;
    }

    public ExpiryRange getExpiries() {
        return expiries;
    }

    public Limits getStrikes() {
        return strikes;
    }

    public String getExchange() {
        return exchange;
    }

    /** True when options of every exchange are wanted. */
    public boolean isAnyExchange() {
        // Only the exact string SMART matches; for example "smart" is taken as one named exchange.
        return exchange == null || "SMART".equals(exchange);
    }

    @Override
    public String getDescription() {
        return (underlying == null ? "?" : underlying.getSymbol()) + " " + expiries + " " + strikes + " @" + exchange;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ChainRequest)) {
            return false;
        }
        ChainRequest other = (ChainRequest) o;
        // A null underlying counts as conid 0 here, so it equals an underlying whose conid is 0.
        return conidOf(underlying) == conidOf(other.underlying) && Objects.equals(expiries, other.expiries)
                && Objects.equals(strikes, other.strikes) && Objects.equals(exchange, other.exchange);
    }

    @Override
    public int hashCode() {
        // Hashes the same conid that equals compares, so equal requests hash alike.
        return Objects.hash(conidOf(underlying), expiries, strikes, exchange);
    }

    @Override
    public String toString() {
        return "ChainRequest[" + getDescription() + "]";
    }

    private static int conidOf(Contract2 contract) {
        return contract == null ? 0 : contract.getConid();
    }
}
