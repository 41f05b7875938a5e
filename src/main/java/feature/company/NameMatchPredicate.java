package feature.company;

import jsecdef.Secdef;
import jsecdef.SecdefFilter;

/**
 * Keeps the definitions of a symbol search that name a contract, by contract id or symbol. Once
 * the cache's session is disconnected a late answer delivers nothing.
 */
class NameMatchPredicate implements SecdefFilter {
    private final ContractCache cache;

    NameMatchPredicate(ContractCache cache) {
        this.cache = cache;
    }

    @Override
    public boolean accept(Secdef secdef) {
        if (secdef == null || !cache.isConnected()) {
            return false;
        }
        String symbol = secdef.getSymbol();
        return secdef.getConid() > 0 || (symbol != null && !symbol.trim().isEmpty());
    }
}
