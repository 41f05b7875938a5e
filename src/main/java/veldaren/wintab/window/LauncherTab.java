package veldaren.wintab.window;

import trader.tab.ActivatableContainer;

import trader.action.WindowAction;

/**
 * A tab that is told when the content a launcher applied to it becomes active.
 */
public interface LauncherTab {

    /** Marks the tab active (its content applied and shown) or inactive. */
    void setActive(boolean active);

    /** The action of the window built for the tab; null when it has none. */
    WindowAction getAction();

    /** The tab now lives in the window: it is active while the window shows. */
    default void attach(ActivatableContainer window) {
        setActive(window != null && window.isShowing());
    }
}
