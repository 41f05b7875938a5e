package pelbetec.personalization;

/** Grid item opening the box spread calculator. */
class BoxSpreadCalculatorAction extends ToolWindowItem {
    private static final long serialVersionUID = 1L;

    static final String WINDOW_TYPE = "Box_Spread_Calculator";

    BoxSpreadCalculatorAction(String source) {
        super("Box Spread Calculator", WINDOW_TYPE, source);
    }
}
