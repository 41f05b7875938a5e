package jfix;

/**
 * The urgency of a news message, as tag 61 gives it: normal, flash or background news.
 */
public enum FixNewsType {
    NORMAL(0),
    FLASH(1),
    BACKGROUND(2),
    /** The message had no urgency, or one not known. */
    UNKNOWN_NEWS(-1);

    private final int code;

    FixNewsType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** Whether news of this type is listed in the bulletin window; background news is not. */
    public boolean showInBulletinWin() {
        return this == NORMAL || this == FLASH;
    }

    /** The type of the code; UNKNOWN_NEWS for a code not listed. */
    public static FixNewsType get(int code) {
        for (FixNewsType t : values()) {
            if (t.code == code) {
                return t;
            }
        }
        return UNKNOWN_NEWS;
    }
}
