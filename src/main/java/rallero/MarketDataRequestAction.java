package rallero;

/**
 * Whether a market data request starts or ends a subscription, with the value the request
 * carries in its subscription type field (FIX tag 263).
 */
public enum MarketDataRequestAction {
    SNAPSHOT("0"),
    SUBSCRIBE("1"),
    DESUBSCRIBE("2");

    private final String fixValue;

    MarketDataRequestAction(String fixValue) {
        this.fixValue = fixValue;
    }

    public String fixValue() {
        return fixValue;
    }

    public boolean isSubscribe() {
        return this != DESUBSCRIBE;
    }

    public static MarketDataRequestAction fromFix(String value) {
        for (MarketDataRequestAction a : values()) {
            if (a.fixValue.equals(value)) {
                return a;
            }
        }
        return null;
    }
}
