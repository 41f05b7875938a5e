package pelbetec.personalization;

/** Grid item opening the future roller, which rolls futures positions to a later expiry. */
class FutureRollerAction extends ToolWindowItem {
    private static final long serialVersionUID = 1L;

    static final String WINDOW_TYPE = "Future_Roller";

    FutureRollerAction(String source) {
        super("Future Roller", WINDOW_TYPE, source);
    }
}
