package pelbetec;

import jclient.ApplicationMode;

import trader.common.tag.Tags;

/** Opens the company fundamentals window for the selected contract. */
public class ShowFundamentalsAction extends WindowTypeAction {
    private static final long serialVersionUID = 1L;

    public static final String WINDOW_TYPE = "Fundamentals";

    /** The shared instance menus build their item from. */
    public static final ShowFundamentalsAction INSTANCE = new ShowFundamentalsAction();

    public ShowFundamentalsAction() {
        super(Tags.FUNDAMENTALS, WINDOW_TYPE, ApplicationMode.FINANCIAL_DATA);
    }
}
