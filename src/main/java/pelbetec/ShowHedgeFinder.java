package pelbetec;

import jclient.ApplicationMode;

import trader.common.tag.Tags;

/** Opens the hedge finder for the selected contract. */
public class ShowHedgeFinder extends WindowTypeAction {
    private static final long serialVersionUID = 1L;

    public static final String WINDOW_TYPE = "Hedge_Finder";

    /** The shared instance menus build their item from. */
    public static final ShowHedgeFinder INSTANCE = new ShowHedgeFinder();

    public ShowHedgeFinder() {
        super(Tags.HEDGE_FINDER, WINDOW_TYPE, ApplicationMode.FINANCIAL_DATA);
    }
}
