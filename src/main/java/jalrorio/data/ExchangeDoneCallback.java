package jalrorio.data;

import java.util.List;

/**
 * Caches the rules found for one exchange of a symbol, so a later fetch for that symbol and
 * exchange is answered without a request.
 */
class ExchangeDoneCallback implements DefinitionSource {
    final SecDefCallback owner;
    final String exchange;

    ExchangeDoneCallback(SecDefCallback owner, String exchange) {
        this.owner = owner;
        this.exchange = exchange;
    }

    @Override
    public void accept(List<PairExchangeRule> rules) {
        CacheEntry entry = new CacheEntry();
        // the batch is shared by all exchanges of the response, so only this exchange's rules count
        for (PairExchangeRule rule : rules) {
            if (exchange.equals(rule.getLegs())) {
                entry.addRule(rule);
            }
        }
        ComboCache cache = owner.owner;
        cache.entries.put(cache.cacheKey(SecDefCallback.symbolOf(owner), exchange), entry);
    }
}
