package jalrorio.data;

import java.util.HashMap;

import feature.combo.RuleConditionCallback;

import jfix.ComboRuleSet;

/** Sets the conditions that arrived on the rules of an entry, then tells the filter. */
class EntryRuleConditionCallback implements RuleConditionCallback {
    final CacheEntry entry;
    final SecDefFilter filter;

    EntryRuleConditionCallback(CacheEntry entry, SecDefFilter filter) {
        this.entry = entry;
        this.filter = filter;
    }

    @Override
    public void applyPrices(HashMap<String, ComboRuleSet> rules) {
        for (PairExchangeRule rule : CacheEntry.rulesOf(entry)) {
            PairExchangeRule.applyCondition(rule, rules.get(rule.getMode()));
        }
        if (filter != null) {
            filter.onLoaded(entry);
        }
    }
}
