package pelbetec;

import jclient.ApplicationMode;

import trader.common.tag.Tags;

/** Opens the price history window for the selected contract; offered while the session's features include it. */
public class PriceHistoryAction extends WindowTypeAction {
    private static final long serialVersionUID = 1L;

    public static final String WINDOW_TYPE = "Price_History";

    /** The shared instance menus build their item from. */
    public static final PriceHistoryAction INSTANCE = new PriceHistoryAction();

    public PriceHistoryAction() {
        super(Tags.PRICE_HISTORY, WINDOW_TYPE, ApplicationMode.FINANCIAL_DATA);
    }
}
