package trader.tab;

/**
 * Told when the tab of a page is selected or left, so the page can bring its view up to date
 * when it shows again.
 */
public interface TabSelection {

    /** The page's tab was selected (true) or another tab was (false). */
    void onTabSelected(boolean selected);
}
