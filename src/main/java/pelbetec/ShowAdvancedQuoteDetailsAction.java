package pelbetec;

import jclient.ApplicationMode;

import trader.common.tag.Tags;

/** Opens the advanced quote details window for the selected contract. */
public class ShowAdvancedQuoteDetailsAction extends WindowTypeAction {
    private static final long serialVersionUID = 1L;

    public static final String WINDOW_TYPE = "Advanced_Quote_Details";

    /** The shared instance menus build their item from. */
    public static final ShowAdvancedQuoteDetailsAction INSTANCE = new ShowAdvancedQuoteDetailsAction();

    public ShowAdvancedQuoteDetailsAction() {
        super(Tags.ADVANCED_QUOTE, WINDOW_TYPE, ApplicationMode.FINANCIAL_DATA);
    }
}
