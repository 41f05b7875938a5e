package pelbetec;

import jclient.ApplicationMode;

import trader.common.tag.Tags;

/** Opens the list of alternative ETFs for the selected contract. */
public class ShowEtfAlternatives extends WindowTypeAction {
    private static final long serialVersionUID = 1L;

    public static final String WINDOW_TYPE = "Etf_Alternatives";

    /** The shared instance menus build their item from. */
    public static final ShowEtfAlternatives INSTANCE = new ShowEtfAlternatives();

    public ShowEtfAlternatives() {
        super(Tags.ETF_ALTERNATIVES, WINDOW_TYPE, ApplicationMode.FINANCIAL_DATA);
    }
}
