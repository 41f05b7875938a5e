package feature.analystaction.data;

/**
 * The direction of an analyst action on a stock.
 */
public enum AnalystKind {
    BUY("buy"),
    SELL("sell"),
    HOLD("hold");

    private final String code;

    AnalystKind(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /** The kind of the XML code, ignoring case; HOLD for an unknown code. */
    public static AnalystKind fromCode(String code) {
        for (AnalystKind k : values()) {
            if (k.code.equalsIgnoreCase(code == null ? "" : code.trim())) {
                return k;
            }
        }
        return HOLD;
    }
}
