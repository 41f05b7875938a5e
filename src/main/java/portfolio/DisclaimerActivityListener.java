package portfolio;

import jutils.StringUtils;

/**
 * Decides again whether the disclaimer banner shows, each time the page under it changes.
 */
class DisclaimerActivityListener implements ActivityListener {

    final CryptoDisclaimerPanel panel;

    DisclaimerActivityListener(CryptoDisclaimerPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onActivity() {
        StringUtils.runOnEdt(panel::updateVisibility);
    }
}
