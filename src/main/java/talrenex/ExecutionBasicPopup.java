package talrenex;

/** The popup menu of the trade and execution tables. */
public final class ExecutionBasicPopup {

    /** The window a trade popup was opened from. */
    public enum PopupOriginator {
        BLOTTER,
        OTHER
    }

    private ExecutionBasicPopup() {
    }
}
