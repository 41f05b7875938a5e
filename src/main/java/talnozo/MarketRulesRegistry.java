package talnozo;

import java.math.RoundingMode;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jfix.ColumnFilter;

/**
 * The market rules the server sent in a session, by rule id and by name, and the rules used on
 * each exchange. Prices of rows are formatted with the rules found here.
 */
public class MarketRulesRegistry {

    private final Map<Integer, MarketRules> byId = new ConcurrentHashMap<>();
    private final Map<String, MarketRules> byName = new ConcurrentHashMap<>();
    private final Map<String, MarketRules> byExchange = new ConcurrentHashMap<>();

    /** Keeps the rules under their id and name. */
    public void register(MarketRules rules) {
        if (rules == null)
            return;
        byId.put(rules.getId(), rules);
        if (rules.getName() != null)
            byName.put(key(rules.getName()), rules);
    }

    /** Keeps the rules used for prices on the exchange. */
    public void registerExchange(String exchange, MarketRules rules) {
        if (exchange == null || exchange.isEmpty())
            return;
        if (rules == null)
            byExchange.remove(key(exchange));
        else
            byExchange.put(key(exchange), rules);
    }

    /** The rules with the id; null when unknown. */
    public MarketRules get(int id) {
        return byId.get(id);
    }

    /** The rules with the id, else the rules of that name; null when neither is known. */
    public MarketRules find(int id, String name) {
        MarketRules rules = byId.get(id);
        if (rules == null && name != null && !name.isEmpty())
            rules = byName.get(key(name));
        return rules;
    }

    /** The rules of the exchange, else of the primary exchange. */
    public TradingRules getTradingRules(ColumnFilter secType, String exchange, String currency, String primaryExchange) {
        MarketRules rules = exchange == null ? null : byExchange.get(key(exchange));
        if (rules == null && primaryExchange != null)
            rules = byExchange.get(key(primaryExchange));
        return new TradingRules(secType, exchange, currency, rules);
    }

    /**
     * Formats the price: with the given rules, else the contract's own, else those of the rule id
     * or the exchange, else the default rules. An exact price keeps all its decimals.
     */
    public String format(double price, MarketRules rules, int ruleId, ColumnFilter secType, String exchange, String currency,
            String primaryExchange, boolean exact, jclient.Contract2 contract) {
        MarketRules use = rules;
        if (use == null && contract != null)
            use = contract.getMarketRules();
        if (use == null)
            use = find(ruleId, null);
        if (use == null)
            use = getTradingRules(secType, exchange, currency, primaryExchange).getRules();
        if (use == null)
            use = MarketRules.DEFAULT;
        if (exact)
            return MarketRules.PLAIN.formatWithRounding(price, RoundingMode.HALF_EVEN, false, true);
        return contract != null ? use.formatPrice(price, contract) : use.formatPrice(price);
    }

    private static String key(String text) {
        return text.trim().toUpperCase(Locale.ROOT);
    }
}
