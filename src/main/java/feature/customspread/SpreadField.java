package feature.customspread;

/** A price field of a custom spread, by its field code. */
public class SpreadField {

    public static final int LAST = 4;
    public static final int ASK = 5;
    public static final int BID = 7;
    /** The price shown for the spread: the midpoint, else the last price. */
    public static final int MARK = 507;

    private final int code;

    public SpreadField(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SpreadField && ((SpreadField) o).code == code;
    }

    @Override
    public int hashCode() {
        return code;
    }

    @Override
    public String toString() {
        return "SpreadField[" + code + "]";
    }
}
