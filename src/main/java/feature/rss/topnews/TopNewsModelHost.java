package feature.rss.topnews;

import trader.tab.ActivatableContainer;

/**
 * The host of a top news model: it shows the account and feed of the model's context and owns the
 * window the news are shown in.
 */
public interface TopNewsModelHost {

    /** The panel naming the account and feed shown. */
    TopNewsSourcePanel getSourcePanel();

    /** The window of the news; null while none is open. */
    ActivatableContainer getContainer();
}
