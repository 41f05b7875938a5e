package jalrorio.data;

import java.util.List;

/** Builds the entry of the symbols batched for one exchange and passes it on. */
class SymbolsDoneCallback implements DefinitionSource {
    final SecDefCallback owner;
    final SecDefFilter filter;

    SymbolsDoneCallback(SecDefCallback owner, SecDefFilter filter) {
        this.owner = owner;
        this.filter = filter;
    }

    @Override
    public void accept(List<PairExchangeRule> rules) {
        CacheEntry entry = new CacheEntry();
        // rules whose condition did not arrive are left out by addRule
        for (PairExchangeRule rule : rules) {
            entry.addRule(rule);
        }
        filter.onLoaded(entry);
    }
}
