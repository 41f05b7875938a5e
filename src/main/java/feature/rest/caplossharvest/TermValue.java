package feature.rest.caplossharvest;

/**
 * The holding period of the tax lots a harvest looks at: short term, long term, or either.
 */
public enum TermValue {
    ANY("ANY"),
    SHORT("ST"),
    LONG("LT");

    private final String code;

    TermValue(String code) {
        this.code = code;
    }

    /** The code of the term in requests and in the lots the service returns. */
    public String messageCode() {
        return code;
    }

    /** The term with the code; ANY for an unknown one. */
    public static TermValue fromCode(String code) {
        for (TermValue t : values()) {
            if (t.code.equals(code)) {
                return t;
            }
        }
        return ANY;
    }
}
