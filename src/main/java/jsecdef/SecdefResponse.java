package jsecdef;

import java.util.ArrayList;
import java.util.List;

import jfix.FieldIterator;
import jfix.FixField;
import jfix.FixFieldReader;

/**
 * A security definition reply: the request it answers (tag 320), the symbol asked for, an
 * optional text (58) and the contract definitions. Each definition starts at a symbol field
 * (55); fields before the first symbol belong to the reply itself.
 */
public class SecdefResponse {

    /** Stands for a failed request in lists of replies; it has no entries. */
    public static final SecdefResponse BS = new SecdefResponse(null, null, null, new OrderBatch());

    private final String requestId;
    private final String symbol;
    private final String text;
    private final OrderBatch entries;

    public SecdefResponse(String requestId, String symbol, String text, OrderBatch entries) {
        this.requestId = requestId;
        this.symbol = symbol;
        this.text = text;
        this.entries = entries == null ? new OrderBatch() : entries;
    }

    /** Parses a reply body. */
    public static SecdefResponse parse(String body) {
        FixFieldReader header = new FixFieldReader();
        List<FixFieldReader> groups = new ArrayList<>();
        FixFieldReader current = null;
        for (FieldIterator it = new FieldIterator(body); it.hasNext(); ) {
            FixField f = it.next();
            if (f.getTag() == DerivativeCacheEntry.SYMBOL) {
                current = new FixFieldReader();
                groups.add(current);
            }
            (current == null ? header : current).put(f.getTag(), f.getValue());
        }
        OrderBatch batch = new OrderBatch();
        for (FixFieldReader g : groups) {
            batch.add(new DerivativeCacheEntry(g));
        }
        String symbol = batch.isEmpty() ? header.getString(DerivativeCacheEntry.SYMBOL) : batch.get(0).getSymbol();
        return new SecdefResponse(header.getString(320), symbol, header.getString(58), batch);
    }

    /** Tag of a market rule id in a body; each one names rules the session registered. */
    public static final int MARKET_RULE_TAG = 6019;

    /**
     * Adds to the list the market rules named by every rule id tag (6019) of the body, in the
     * order they come, each once; ids the session does not know are skipped.
     */
    public static void parseInto(String body, List<talnozo.MarketRules> out) {
        if (body == null || out == null) {
            return;
        }
        talnozo.MarketRulesRegistry registry = jclient.ClientContext.instance().getMarketRulesRegistry();
        for (FieldIterator it = new FieldIterator(body); it.hasNext(); ) {
            FixField f = it.next();
            if (f.getTag() != MARKET_RULE_TAG || f.getValue() == null) {
                continue;
            }
            for (String id : f.getValue().split(",")) {
                try {
                    talnozo.MarketRules rules = registry.get(Integer.parseInt(id.trim()));
                    if (rules != null && !out.contains(rules)) {
                        out.add(rules);
                    }
                } catch (NumberFormatException e) {
                    // not a rule id
                }
            }
        }
    }

    public String getRequestId() { return requestId; }

    public String getSymbol() { return symbol; }

    public String getText() { return text; }

    public OrderBatch getEntries() { return entries; }
    public OrderBatch entries() { return entries; }
    public OrderBatch getContracts() { return entries; }

    /**
     * The local-symbol prefix of the answer's contracts by exchange: the symbol asked for, since
     * the local symbols of a symbol's futures start with it on each exchange listed.
     */
    public java.util.Map<String, String> getContractKeys() {
        java.util.Map<String, String> prefixes = new java.util.HashMap<>();
        if (symbol == null || symbol.isEmpty()) {
            return prefixes;
        }
        for (DerivativeCacheEntry entry : entries) {
            prefixes.put(entry.getExchange(), symbol);
        }
        return prefixes;
    }
    public OrderBatch getResults() { return entries; }
    public OrderBatch results() { return entries; }
    public OrderBatch getBatch() { return entries; }
    public OrderBatch getItems() { return entries; }
    public OrderBatch secDefs() { return entries; }
    public OrderBatch secdefs() { return entries; }
    public OrderBatch getDefinitions() { return entries; }

    /** The first definition, or EMPTY. */
    public DerivativeCacheEntry getResult() {
        return entries.isEmpty() ? DerivativeCacheEntry.EMPTY : entries.get(0);
    }

    /** The registered contract of the first definition; null when there is none. */
    public jclient.Contract2 getContract() {
        return entries.isEmpty() ? null : jclient.ClientContext.getInstance().getContractCache().lookup(entries.get(0));
    }

    public OrderBatch getDerivatives() { return entries.getDerivatives(); }

    public boolean isFailed() { return this == BS; }

    @Override
    public String toString() {
        return "SecdefResponse[" + requestId + " " + symbol + " " + entries.size() + " entries]";
    }
}
