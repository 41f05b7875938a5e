package app.portfolio;

import trader.action.WindowAction;
import trader.tab.ActivatableContainer;

import veldaren.wintab.WintabWindow;

/**
 * A view that owns the container it is shown in: it names the container, builds its title, gives
 * its settings panel and the action that opens windows of its kind.
 */
public interface TabableHost {

    /** The container the view is shown in; null before it was placed. */
    ActivatableContainer getActiveTabable();

    /** The title of the view from its current state. */
    String buildTitle();

    /** A new panel of the view's settings. */
    SettingsComponent getSettingsPanel();

    /** The action that opens a window of this kind; null when there is none. */
    WindowAction getWindowAction();

    /** The window content the view belongs to. */
    WintabWindow getWintabWindow();
}
