package rallero;

/**
 * What became of a tick handed to a subscription: the code its handling returned, whether the
 * subscription has all it needs now, and whether it is suspended. Ignored ticks arrived after the
 * subscription ended.
 */
public class TickResult {
    public static final int CODE_COMPLETE = 0;
    public static final int CODE_IGNORED = -1;
    public static final int CODE_SUSPENDED = -2;

    public static final TickResult COMPLETE = new TickResult(CODE_COMPLETE, true, false);
    public static final TickResult IGNORED = new TickResult(CODE_IGNORED, false, false);
    public static final TickResult SUSPENDED = new TickResult(CODE_SUSPENDED, false, true);

    private final int code;
    private final boolean complete;
    private final boolean suspended;

    public TickResult(int code, boolean complete, boolean suspended) {
        this.code = code;
        this.complete = complete;
        this.suspended = suspended;
    }

    public int getCode() {
        return code;
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean isSuspended() {
        return suspended;
    }

    public boolean isIgnored() {
        return code == CODE_IGNORED;
    }

    @Override
    public String toString() {
        return "TickResult[code=" + code + (complete ? ",complete" : "") + (suspended ? ",suspended" : "") + "]";
    }
}
