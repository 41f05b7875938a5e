package solleza.settings;

/**
 * The kind of five-second bars a chart series is fed with. A kind that is drawn from two sides
 * (bid and ask) lists both sides as its siblings, so each side is subscribed on its own.
 */
public enum SettingsType {
    TRADES(0),
    MIDPOINT(1),
    BID(3),
    ASK(4),
    NAV_LAST(52),
    NAV_BID(-1),
    NAV_ASK(-1),
    BID_ASK(-1),
    NAV_BID_ASK(53);

    private final int tickType;

    SettingsType(int tickType) {
        this.tickType = tickType;
    }

    /** The tick type the bars of this kind are asked for with; -1 for a side of a two-sided kind. */
    public int getTickType() {
        return tickType;
    }

    /** The kinds subscribed for this one: both sides of a two-sided kind, else the kind itself. */
    public SettingsType[] getSiblings() {
        switch (this) {
            case BID_ASK:
                return new SettingsType[] { BID, ASK };
            case NAV_BID_ASK:
                return new SettingsType[] { NAV_BID, NAV_ASK };
            default:
                return new SettingsType[] { this };
        }
    }

    /** The kind asked for with the tick type, or null for a tick type no kind has. */
    public static SettingsType forTickType(int tickType) {
        for (SettingsType type : values()) {
            if (type.tickType >= 0 && type.tickType == tickType) {
                return type;
            }
        }
        return null;
    }

    /** Whether the bars of this kind are built from quotes rather than trades. */
    public boolean isQuote() {
        return this != TRADES && this != NAV_LAST;
    }
}
