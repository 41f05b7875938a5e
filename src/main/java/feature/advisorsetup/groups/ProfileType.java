package feature.advisorsetup.groups;

/**
 * How an allocation profile spreads an order over its accounts, by the code the server uses for
 * it: percentages (1), ratios (2), shares (3) or cash quantities (4). NA marks rows without a
 * profile of their own, such as group rows.
 */
public enum ProfileType {
    NA(0, "N/A"),
    PERCENTS(1, "Percentages"),
    RATIOS(2, "Ratios"),
    SHARES(3, "Shares"),
    CASHQTY(4, "Cash Quantity");

    private final int code;
    private final String label;

    ProfileType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    /** The code the server uses for the type. */
    public int type() {
        return code;
    }

    /** The type of the code, given as a number or a name; NA for none or an unknown one. */
    public static ProfileType type(String code) {
        if (code == null || code.trim().isEmpty()) {
            return NA;
        }
        String text = code.trim();
        try {
            return type(Integer.parseInt(text));
        } catch (NumberFormatException e) {
            for (ProfileType t : values()) {
                if (t.name().equalsIgnoreCase(text) || t.label.equalsIgnoreCase(text)) {
                    return t;
                }
            }
            return NA;
        }
    }

    /** The type of the code; NA for an unknown one. */
    public static ProfileType type(int code) {
        for (ProfileType t : values()) {
            if (t.code == code) {
                return t;
            }
        }
        return NA;
    }

    @Override
    public String toString() {
        return label;
    }
}
