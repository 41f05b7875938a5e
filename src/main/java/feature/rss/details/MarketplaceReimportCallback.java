package feature.rss.details;

import java.awt.Component;
import java.awt.print.PrinterException;

import jutils.StringUtils;

/**
 * Prints the story a news window shows. A failure is reported over the given parent window.
 */
class MarketplaceReimportCallback {
    private final NewsPanelWindow window;
    private final Component parent;

    MarketplaceReimportCallback(NewsPanelWindow window, Component parent) {
        this.window = window;
        this.parent = parent;
    }

    /** Prints the story; true when it was printed, false when cancelled or failed. */
    boolean execute() {
        try {
            return NewsPanelWindow.getContentView(window).printContent();
        } catch (PrinterException e) {
            StringUtils.warn("News print failed: " + e.getMessage());
            StringUtils.showError(parent != null ? parent : window, e.getMessage());
            return false;
        }
    }
}
