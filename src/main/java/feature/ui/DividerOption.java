package feature.ui;

/**
 * Display options of a DividerComponent, as bit flags.
 */
public class DividerOption {
    /** The section cannot be collapsed. */
    public static final int NOT_COLLAPSIBLE = 1;
    /** The header is hidden. */
    public static final int NO_HEADER = 2;

    private final int flags;

    public DividerOption(int flags) {
        this.flags = flags;
    }

    public int getFlags() {
        return flags;
    }

    public boolean has(int flag) {
        return (flags & flag) != 0;
    }
}
