package pelbetec;

import jclient.ApplicationMode;

import trader.common.tag.Tags;

/** Opens the broker's news window; offered while the session's features include it. */
public class ShowNewsIBKRAction extends WindowTypeAction {
    private static final long serialVersionUID = 1L;

    public static final String WINDOW_TYPE = "News_Ibkr";

    /** The shared instance menus build their item from. */
    public static final ShowNewsIBKRAction FACTORY = new ShowNewsIBKRAction();

    public ShowNewsIBKRAction() {
        super(Tags.NEWS_IBKR, WINDOW_TYPE, ApplicationMode.UNKNOWN);
    }

    public static boolean isAvailable() {
        return isFeatureEnabled(WINDOW_TYPE);
    }
}
