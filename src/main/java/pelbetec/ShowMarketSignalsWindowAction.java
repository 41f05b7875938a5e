package pelbetec;

import jclient.ApplicationMode;

/** Opens the market signals window for the selected contract. */
public class ShowMarketSignalsWindowAction extends WindowTypeAction {
    private static final long serialVersionUID = 1L;

    public static final String WINDOW_TYPE = "Market_Signals";

    /** The shared instance menus build their item from. */
    public static final ShowMarketSignalsWindowAction INSTANCE = new ShowMarketSignalsWindowAction();

    public ShowMarketSignalsWindowAction() {
        super(WINDOW_TYPE, ApplicationMode.FINANCIAL_DATA);
    }
}
