package jclient;

/** Names of market data requests. */
public final class MarketDataRequest {

    private MarketDataRequest() {
    }

    /**
     * The name an unresolved contract is looked up by, symbol@exchange (symbol alone without an
     * exchange); empty for a contract that already has an id and needs no lookup.
     */
    public static String canonicalName( Contract2 contract) {
        if ( Contract2.isNull( contract) || contract.isResolved()) {
            return "";
        }
        String symbol = contract.getSymbol() == null ? "" : contract.getSymbol().trim();
        String exchange = contract.getExchange() == null ? "" : contract.getExchange().trim();
        if ( symbol.isEmpty()) {
            return "";
        }
        return exchange.isEmpty() ? symbol : symbol + "@" + exchange;
    }

    /**
     * The key requests for the contract are filed under: the contract's own key once it is
     * resolved, else its canonical name; null when it has neither.
     */
    public static String getRequestKey( Contract2 contract) {
        if ( Contract2.isNull( contract)) {
            return null;
        }
        if ( contract.isResolved()) {
            return contract.getKey();
        }
        String name = canonicalName( contract);
        return name.isEmpty() ? null : name;
    }
}
