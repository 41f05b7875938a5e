package jclient;

import feature.tabs.TabBar;

import trader.tab.ActivatableContainer;

/**
 * A top window that holds desktops in tabs: a container the user activates, with the tab bar
 * that shows its desktops. Windows that host desktops also implement the desktop host.
 */
public abstract class TabWindow extends ActivatableContainer {
    private static final long serialVersionUID = 1L;

    /** The bar that shows the window's desktop tabs. */
    public abstract TabBar getTabBar();

    /** Switches between the window's desktop tabs. */
    public abstract feature.tabs.TabController getTabController();

    /** The toolbar of the window's tabs, which holds the buttons of its toolbar items. */
    public abstract jtoolbar.ToolbarBase getTabContainer();
}
