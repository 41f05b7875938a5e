package veldaren.wintab;

/**
 * A tab of a window as the content it shows sees it: told when the tab is brought to the front and
 * when what it shows changed.
 */
public interface WindowTab extends TabListener {

    /** The tab was brought to the front. */
    void onTabShown();
}
