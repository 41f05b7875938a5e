package jfix;

import jclient.Contract2;

/**
 * Builds the conid and exchange text of a contract, "conid/exchange", as a conid and exchange
 * pair writes it.
 */
public class ConidExBuilder {

    private final Contract2 contract;
    private final boolean routed;

    /** With routed, the exchange is the one orders are routed to (the primary for smart routing). */
    public ConidExBuilder(Contract2 contract, boolean routed) {
        this.contract = contract;
        this.routed = routed;
    }

    /** The text; "" for a missing contract. */
    public String build() {
        if (Contract2.isEmpty(contract)) {
            return "";
        }
        String exchange = routed ? contract.getExchange(true) : contract.getExchange();
        return new ConidExchangePair(contract.getConid(), exchange == null ? "" : exchange).toString();
    }
}
