package feature.analystaction.data;

/**
 * What an analyst action recommends: a trade in the stock itself, or an option position on it
 * (rolling an option forward, or a collar).
 */
public enum AnalystType {
    STOCK("stock"),
    ROLL("roll"),
    COLLAR("collar");

    private final String code;

    AnalystType(String code) {
        this.code = code;
    }

    /** The code the type has in the actions XML. */
    public String getCode() {
        return code;
    }

    /** The type of the XML code, ignoring case; STOCK for an unknown code. */
    public static AnalystType fromCode(String code) {
        for (AnalystType t : values()) {
            if (t.code.equalsIgnoreCase(code == null ? "" : code.trim())) {
                return t;
            }
        }
        return STOCK;
    }
}
