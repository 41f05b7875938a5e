package ia.portfolio.manualrestore;

import trader.tab.ActivatableContainer;

/**
 * Content whose window the workspace restore does not rebuild by itself: the content says whether
 * it needs that, and puts itself back into the panel the restore made for it.
 */
public interface ManualRestorable {

    /** Whether the restore must hand this content a panel instead of rebuilding it. */
    boolean needsManualRestore();

    /** Puts the content back into the restored panel of the ticker. */
    void restorePanel(int nTicker, ActivatableContainer panel);
}
