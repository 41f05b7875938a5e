package feature.rss.topnews;

import jtoolbar.ToolbarMenuEntry;

import veldaren.wintab.TabletRegistry;
import veldaren.wintab.WintabTab;
import veldaren.wintab.WintabWindow;

/**
 * A top news window as its factory sees it: the wintab it is shown in, the model behind it and the
 * buttons of its toolbar. As the host of its model it names the window the news are shown in.
 */
public interface TopNewsTabWindow extends WintabWindow, TopNewsModelHost {

    /** The placeholder opened while Top News is disabled: a blank tab with no stored settings. */
    TopNewsTabWindow UNAVAILABLE = new BlankTopNewsTab(new TopNewsContent(), null);

    /** The wintab the news are shown in. */
    WintabTab getWintab();

    /** Where the listeners of the window's events are registered. */
    TabletRegistry getRegistry();

    /** The model behind the window. */
    TopNewsWindowModel getModel();

    /** The buttons of the window's toolbar, in order. */
    ToolbarMenuEntry[] getToolbarButtons();

    /** Brings the hotkey selection up to date with the window. */
    void updateHotkeySelection();
}
