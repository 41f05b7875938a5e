package talrenex;

/** The columns of a trades table: all that can be shown and those that are. */
public class ExecTableColumnCollection extends ExecTableColumnCollectionBase {

    /** The window a trades table is shown in; each keeps its own columns. */
    public enum WinType {
        BLOTTER,
        FUNDAMENTALS,
        MAIN_WIN,
        REBALANCE,
        RETURN_RECALL,
        UNKNOWN
    }

    public ExecTableColumnCollection() {
        super();
    }

    public ExecTableColumnCollection(ExecTableColumnCollection other) {
        super(other);
    }

    @Override
    public ExecTableColumnCollection clone() {
        return new ExecTableColumnCollection(this);
    }
}
