package feature.quotedetails.graphical.ui;

import jutils.StringUtils;

/**
 * The flow state the graphical quote details panel reads; set once the panel's setup may run.
 */
final class GraphicalPanelFlags {

    private static volatile StringUtils[] flags = new StringUtils[0];

    private GraphicalPanelFlags() {
    }

    static StringUtils[] getFlags() {
        return flags;
    }

    static void setFlags(StringUtils[] newFlags) {
        flags = newFlags;
    }
}
