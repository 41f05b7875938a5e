package jclient.record;

/**
 * The kind of market data each unit is shown from, by ordinal: 1 live top of book, 2 delayed
 * prices, 3 delayed sizes and volumes, 4 values kept while frozen (closes, ranges, averages),
 * 5 reference data taken from a snapshot (fundamentals, ownership, dividends).
 */
final class MarketDataUnitMap {

    static final int TOP = 1;
    static final int DELAYED_PRICE = 2;
    static final int DELAYED_SIZE = 3;
    static final int FROZEN = 4;
    static final int SNAPSHOT = 5;

    static final int[] units = new int[MarketDataUnit.values().length];

    static {
        for (MarketDataUnit unit : MarketDataUnit.values()) {
            units[unit.ordinal()] = kindOf(unit);
        }
    }

    private MarketDataUnitMap() {
    }

    private static int kindOf(MarketDataUnit unit) {
        String n = unit.name();
        if (unit.isFundamental() || n.contains("ANALYST") || n.startsWith("INSIDER") || n.startsWith("INSTITUTION")
                || n.startsWith("MORNINGSTAR") || n.startsWith("SOCIAL") || n.contains("DIVIDEND")
                || n.equals("SHARES_OUTSTANDING") || n.equals("IPO_DATA")) {
            return SNAPSHOT;
        }
        if (n.startsWith("CLOSE") || n.startsWith("WEEK_52") || n.startsWith("AVERAGE") || n.contains("RANK52")) {
            return FROZEN;
        }
        if (unit.marketRule() || n.startsWith("CHANGE") || n.endsWith("_PCT")) {
            return DELAYED_PRICE;
        }
        if (unit.isSize()) {
            return DELAYED_SIZE;
        }
        return TOP;
    }
}
