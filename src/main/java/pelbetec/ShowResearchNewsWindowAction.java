package pelbetec;

import jclient.ApplicationMode;

import trader.common.tag.Tags;

/** Opens the research news window for the selected contract; disabled while the session's features lack it. */
public class ShowResearchNewsWindowAction extends WindowTypeAction {
    private static final long serialVersionUID = 1L;

    public static final String WINDOW_TYPE = "Research_News";

    /** The shared instance menus build their item from. */
    public static final ShowResearchNewsWindowAction INSTANCE = new ShowResearchNewsWindowAction();

    public ShowResearchNewsWindowAction() {
        super(Tags.RESEARCH_NEWS, WINDOW_TYPE, ApplicationMode.FINANCIAL_DATA);
    }

    /** True while the session's features lack the research news window. */
    public static boolean isDisabled() {
        return !isFeatureEnabled(WINDOW_TYPE);
    }
}
