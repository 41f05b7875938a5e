package jalrorio.data;

import java.util.List;

/** Fills an entry built from a combo spec once the conditions of its rules arrive. */
class EntryRulesFiller implements DefinitionSource {
    final CacheEntry entry;
    final SecDefFilter filter;

    EntryRulesFiller(CacheEntry entry, SecDefFilter filter) {
        this.entry = entry;
        this.filter = filter;
    }

    @Override
    public void accept(List<PairExchangeRule> rules) {
        for (PairExchangeRule rule : rules) {
            entry.addRule(rule);
        }
        if (filter != null) {
            filter.onLoaded(entry);
        }
    }
}
