package feature.quotedetails.graphical.ui;

import jutils.StringUtils;

/**
 * State shared by the graphical quote details classes.
 */
class QuoteDetailsSupport {

    // Non-null so the callers keep their normal branch.
    private static StringUtils[] sharedState = new StringUtils[3];

    static StringUtils[] getSharedState() {
        return sharedState;
    }

    static void setSharedState(StringUtils[] state) {
        sharedState = state;
    }
}
