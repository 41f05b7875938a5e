package veldaren.wintab;

import trader.action.ActionException;

/**
 * A window shown as a wintab tab: besides what every wintab window offers, it is built once the
 * tab is created and may offer a menu from the tab's title.
 */
public interface TabContent extends WintabWindow {

    /** Builds the content once the tab is created. */
    void initialize() throws ActionException;

    /** The menu of the tab; null when the tab has none. */
    TabMenu getTabMenu();
}
