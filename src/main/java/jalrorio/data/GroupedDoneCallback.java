package jalrorio.data;

import java.util.List;

/** Builds the entry of all exchange and symbol pairs of a response and passes it on. */
class GroupedDoneCallback implements DefinitionSource {
    final SecDefCallback owner;
    final SecDefFilter filter;

    GroupedDoneCallback(SecDefCallback owner, SecDefFilter filter) {
        this.owner = owner;
        this.filter = filter;
    }

    @Override
    public void accept(List<PairExchangeRule> rules) {
        CacheEntry entry = new CacheEntry();
        for (PairExchangeRule rule : rules) {
            entry.addRule(rule);
        }
        filter.onLoaded(entry);
    }
}
