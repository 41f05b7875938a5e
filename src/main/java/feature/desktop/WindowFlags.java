package feature.desktop;

import java.awt.Rectangle;

import feature.tabs.TabHost;

/**
 * How a window is placed when it opens in a tab panel.
 */
public interface WindowFlags {

    /** Keeps the window where it asked to be. */
    WindowFlags STANDARD = (tabHost, bounds, autoRepos, autoResize) -> bounds;

    /** The bounds the window gets; autoRepos and autoResize allow moving and shrinking it. */
    Rectangle placeWindow(TabHost tabHost, Rectangle bounds, boolean autoRepos, boolean autoResize);
}
