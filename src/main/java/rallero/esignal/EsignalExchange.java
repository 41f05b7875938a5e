package rallero.esignal;

/**
 * The level 2 books of the outside quote feed, each by the source code the feed names it with.
 */
public enum EsignalExchange {
    ARCA("ARCA", "Arca"),
    BRUT("BRUT", "Brut"),
    NYOB("NYOB", "Open Book"),
    TOTAL_VIEW("TV", "Total View");

    private final String code;
    private final String displayName;

    EsignalExchange(String code, String displayName) {
        this.code = code;
        this.displayName = displayName;
    }

    public String getCode() {
        return code;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toString() {
        return displayName;
    }
}
