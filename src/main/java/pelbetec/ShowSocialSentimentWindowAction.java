package pelbetec;

import jclient.ApplicationMode;

/** Opens the social sentiment window for the selected contract. */
public class ShowSocialSentimentWindowAction extends WindowTypeAction {
    private static final long serialVersionUID = 1L;

    public static final String WINDOW_TYPE = "Social_Sentiment";

    /** The shared instance menus build their item from. */
    public static final ShowSocialSentimentWindowAction INSTANCE = new ShowSocialSentimentWindowAction();

    public ShowSocialSentimentWindowAction() {
        super(WINDOW_TYPE, ApplicationMode.FINANCIAL_DATA);
    }
}
