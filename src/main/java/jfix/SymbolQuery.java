package jfix;

import jclient.Contract2;

/**
 * A symbol as the calendar names it: a contract id with an optional exchange, written
 * "conid@exchange" or just "conid", or a known contract shown by its symbol.
 */
public class SymbolQuery {

    private static final String SEPARATOR = "@";

    private final int conid;
    private final String exchange;
    private final Contract2 contract;
    private final boolean withExchange;

    public SymbolQuery(int conid, String exchange) {
        this.conid = conid;
        this.exchange = exchange;
        this.contract = null;
        this.withExchange = exchange != null;
    }

    /** The contract's symbol; withExchange adds its exchange to the display string. */
    public SymbolQuery(Contract2 contract, boolean withExchange) {
        this.conid = contract.getConid();
        this.exchange = contract.getExchange();
        this.contract = contract;
        this.withExchange = withExchange;
    }

    /** Reads "conid@exchange" or "conid"; a text without a number there gives conid -1. */
    public static SymbolQuery fromString(String text) {
        String value = text == null ? "" : text.trim();
        int at = value.indexOf(SEPARATOR);
        String id = at < 0 ? value : value.substring(0, at);
        String exchange = at < 0 || at == value.length() - 1 ? null : value.substring(at + 1);
        int conid;
        try {
            conid = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            conid = -1;
        }
        return new SymbolQuery(conid, exchange);
    }

    public int getConid() {
        return conid;
    }

    /** The exchange; null when none was named. */
    public String getExchange() {
        return exchange;
    }

    /**
     * The text shown for the query: the contract's local symbol, else its symbol, or the conid
     * when no contract is known; with the exchange after "@" when asked for.
     */
    public String toDisplayString() {
        String name;
        if (contract != null) {
            String local = contract.getLocalSymbol();
            name = local != null && !local.isEmpty() ? local : contract.getSymbol();
        } else {
            name = String.valueOf(conid);
        }
        return withExchange && exchange != null && !exchange.isEmpty() ? name + SEPARATOR + exchange : name;
    }

    /** The "conid@exchange" form fromString reads. */
    @Override
    public String toString() {
        return exchange == null ? String.valueOf(conid) : conid + SEPARATOR + exchange;
    }
}
