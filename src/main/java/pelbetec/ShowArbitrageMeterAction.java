package pelbetec;

import jclient.ApplicationMode;

/** Opens the arbitrage meter window; offered while the session's features include it. */
public class ShowArbitrageMeterAction extends WindowTypeAction {
    private static final long serialVersionUID = 1L;

    public static final String WINDOW_TYPE = "Arbitrage_Meter";

    /** The shared instance menus build their item from. */
    public static final ShowArbitrageMeterAction INSTANCE = new ShowArbitrageMeterAction();

    public ShowArbitrageMeterAction() {
        super(WINDOW_TYPE, ApplicationMode.FINANCIAL_DATA);
    }

    public static boolean isAvailable() {
        return isFeatureEnabled(WINDOW_TYPE);
    }
}
