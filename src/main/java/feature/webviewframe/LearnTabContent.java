package feature.webviewframe;

import pelbetec.selection.Context;

/**
 * Logical tab content for learn tabs that are in a tab bar in
 * some window.
 */
public abstract class LearnTabContent extends AbstractWebViewContent {
    /**
     * Construct
     * @param fallbackName The name to display; if empty, the default name is used.
     */
    public LearnTabContent(String fallbackName) {
        super(fallbackName);
    }

    /** The address of the learn page the tab shows. */
    public abstract String getBaseUrl();

    /** A learn tab opens at its page's address. */
    @Override
    public String getHomeUrl() {
        return getBaseUrl();
    }

    @Override
    public Context getContext() {
        return Context.MOSAIC_LEARN_TAB;
    }
    /**
     * @return True only if a name is set and both application checks pass.
     */
    @Override
    public boolean hasName() {
        // With a nonzero flow state (n == 0), this requires a name, the learn tab enabled in the
        // web options, and a connected app. They are checked in that order and the method returns
        // false at the first one that fails.
        int n = checkFlowState();
        boolean b = super.hasName();
        if (n == 0) {
            if (!b) {
                return false;
            }
            b = getApp().getWebOptions().isLearnTabEnabled();
        }
        if (n == 0) {
            if (!b) {
                return false;
            }
            b = getApp().isConnected();
        }
        return b;
    }
}
