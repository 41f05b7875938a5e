package pelbetec;

/** Turns each selected order into a trailing stop limit order; restricted orders stop the run. */
public class TrailingStopLimitAction extends TrailingStopAction {

    private static final long serialVersionUID = 1L;
    public static final String NAME = "Trailing_Stop_Limit";

    public TrailingStopLimitAction() {
        super(NAME);
    }

    @Override
    protected OrderHandler createStep() {
        return new TrailingStopLimitHotkeyHandler(this);
    }
}
