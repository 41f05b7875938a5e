package jfix;

/**
 * How an order is reported as solicited: left to the default of the account, or marked as
 * solicited or unsolicited, by the code the order carries.
 */
public enum FixSolicitation {
    DEFAULT(""),
    SOLICITED("1"),
    UNSOLICITED("0");

    private final String code;

    FixSolicitation(String code) {
        this.code = code;
    }

    /** The code sent with the order; empty for DEFAULT. */
    public String getCode() {
        return code;
    }

    /** The solicitation with the code; DEFAULT for an unknown or empty one. */
    public static FixSolicitation fromCode(String code) {
        for (FixSolicitation s : values()) {
            if (s.code.equals(code)) {
                return s;
            }
        }
        return DEFAULT;
    }
}
