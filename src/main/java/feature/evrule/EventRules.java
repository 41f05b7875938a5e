package feature.evrule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jutils.StringUtils;

/**
 * The economic value rules of a session: rules set for single contracts, by contract key, and
 * rules set for every contract of a ticker.
 */
public class EventRules {

    private final Map<String, EvRule> byKey = new ConcurrentHashMap<>();
    private final Map<String, EvRule> byTicker = new ConcurrentHashMap<>();

    public void setRule(String key, EvRule rule) {
        if (rule == null || rule == EvRule.NONE) {
            byKey.remove(key);
        } else {
            byKey.put(key, rule);
        }
    }

    public void setTickerRule(String ticker, EvRule rule) {
        if (rule == null || rule == EvRule.NONE) {
            byTicker.remove(ticker);
        } else {
            byTicker.put(ticker, rule);
        }
    }

    /** The rule of the contract: its own rule, else its ticker's, else EvRule.NONE. */
    public EvRule getRule(String key, String ticker) {
        EvRule rule = StringUtils.hasText(key) ? byKey.get(key) : null;
        if (rule == null && StringUtils.hasText(ticker)) {
            rule = byTicker.get(ticker);
        }
        return rule != null ? rule : EvRule.NONE;
    }

    /** A copy of the rules as they stand now; later changes do not reach it. */
    public EventRules getRules() {
        EventRules copy = new EventRules();
        copy.byKey.putAll(byKey);
        copy.byTicker.putAll(byTicker);
        return copy;
    }

    /** Matches the contracts some rule applies to, as the rules stand when it is asked. */
    public RuleEvaluator evaluator() {
        return (key, ticker) -> getRule(key, ticker) != EvRule.NONE;
    }
}
