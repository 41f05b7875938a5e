package jfix;

/**
 * The price analytics take as the reference price of a contract. Settings store the type by its
 * key.
 */
public enum RefPriceType {
    /** The midpoint of bid and ask. */
    MIDPOINT("mid"),
    /** The last trade price. */
    LAST("last"),
    /** The mark price the server computes. */
    MARK("mark"),
    /** The previous close. */
    CLOSE("close");

    /** The type used when none is stored. */
    public static final RefPriceType DEFAULT = MIDPOINT;

    private final String key;

    RefPriceType(String key) {
        this.key = key;
    }

    /** The key the type is stored under. */
    public String key() {
        return key;
    }

    /** The type stored under the key; DEFAULT for an unknown or missing key. */
    public static RefPriceType fromKey(String key) {
        for (RefPriceType type : values()) {
            if (type.key.equalsIgnoreCase(key == null ? "" : key.trim())) {
                return type;
            }
        }
        return DEFAULT;
    }
}
