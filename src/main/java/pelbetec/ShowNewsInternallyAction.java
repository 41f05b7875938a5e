package pelbetec;

import jclient.ApplicationMode;

import trader.common.tag.Tags;

/** Opens the news of the selected contract in the application's own news window. */
public class ShowNewsInternallyAction extends WindowTypeAction {
    private static final long serialVersionUID = 1L;

    public static final String WINDOW_TYPE = "News";

    /** The shared instance menus build their item from. */
    public static final ShowNewsInternallyAction INSTANCE = new ShowNewsInternallyAction();

    public ShowNewsInternallyAction() {
        super(Tags.NEWS, WINDOW_TYPE, ApplicationMode.FINANCIAL_DATA);
    }
}
