package feature.rss.newswire;

import belvalio.NewswirePageContent;

/**
 * An open newswire window whose web page can be reset and loaded again, for instance after the
 * user changed the news settings the page shows.
 */
public interface ComboLeg {

    /** The page the window shows, or null while it shows none. */
    NewswirePageContent getPageContent();

    /** The same as getPageContent. */
    default NewswirePageContent pageContent() {
        return getPageContent();
    }

    /** Drops the loaded page content so the next load starts afresh. */
    void resetContent();

    /** Loads the page again. */
    void refresh();

    /** The same as resetContent. */
    default void reset() {
        resetContent();
    }

    /** The same as refresh. */
    default void reload() {
        refresh();
    }
}
