package trader.constrained;

/**
 * How a window that may exist only once answers a request to open it: open a new one or refresh
 * the one that is open. The id is what settings store.
 */
public enum ConstrainedFrameOption {
    NEW_OPTION_CHAIN(1),
    REFRESH_OPTION_CHAIN(2),
    REFRESH_OPTION_MODEL_VIEW(3),
    REFRESH_OPTION_TERM_STRUCT(4),
    REFRESH_TICKET_DETAILS(5),
    EXIT_STRATEGY(6),
    LEARN_TILE(7);

    private final int id;

    ConstrainedFrameOption(int id) {
        this.id = id;
    }

    /** The id stored in settings. */
    public int id() {
        return id;
    }

    /** The option among the given ones with this id, or the fallback when none has it. */
    public static ConstrainedFrameOption getOption(int id, ConstrainedFrameOption[] options, ConstrainedFrameOption fallback) {
        if (options != null) {
            for (ConstrainedFrameOption o : options) {
                if (o != null && o.id == id) {
                    return o;
                }
            }
        }
        return fallback;
    }
}
