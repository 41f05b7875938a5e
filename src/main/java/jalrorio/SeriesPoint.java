package jalrorio;

/** Values a combo leg's open/close field takes: blank (same as the position), open, close. */
public final class SeriesPoint {

    public static final String SAME = "";
    public static final String OPEN = "O";
    public static final String CLOSE = "C";

    /** The choices, in the order the open/close cell offers them. */
    public static final String[] OPEN_CLOSE_VALUES = { SAME, OPEN, CLOSE };

    private SeriesPoint() {
    }
}
