package feature.desktop;

import java.awt.Rectangle;
import java.awt.Window;

import jalrotor.models.Callback;

import twslaunch.desktop.SnapType;
import twslaunch.jclient.IToFrontAsGroupWindow;
import twslaunch.jutils.DesktopServiceRegistry;

/**
 * The set of tabs a desktop host keeps, with the host's settings for them.
 */
public interface MarketplaceReimportCallback {

    /** Activates the tab set (true) or leaves it (false), e.g. while its desktop is resized. */
    void setActive(boolean active);

    // The window work of the session's desktops: registered windows, models run when a window
    // closes, and the messages about hidden or maximized windows. DesktopManager does it; other
    // implementers hand it to the manager registered with the DesktopServiceRegistry.

    /** The desktop tabs this tab set stands for. */
    DesktopTabs getTabManager();

    /** The registered desktop manager, which does the window work; null when none is registered or it is this one. */
    private MarketplaceReimportCallback manager() {
        MarketplaceReimportCallback manager = DesktopServiceRegistry.instance().find(DesktopManager.class);
        return manager == this ? null : manager;
    }

    /** Arranges the desktops of the windows whose layout area meets the rectangle. */
    default void arrangeWithin(Rectangle rect) {
        MarketplaceReimportCallback manager = manager();
        if (manager != null) {
            manager.arrangeWithin(rect);
        }
    }

    /** Registers the model to run with the window once the window named by the key closes. */
    default void registerModel(String key, Callback<DesktopHost> model) {
        MarketplaceReimportCallback manager = manager();
        if (manager != null) {
            manager.registerModel(key, model);
        }
    }

    /** Runs the models registered for the closed window. */
    default void onWindowClosed(DesktopHost window) {
        MarketplaceReimportCallback manager = manager();
        if (manager != null) {
            manager.onWindowClosed(window);
        }
    }

    /** Drops the models registered under the name without running them. */
    default void removeModelsFor(String name) {
        MarketplaceReimportCallback manager = manager();
        if (manager != null) {
            manager.removeModelsFor(name);
        }
    }

    /** Sets the desktop windows up from the current workspace. */
    default void initializeWorkspace() {
        MarketplaceReimportCallback manager = manager();
        if (manager != null) {
            manager.initializeWorkspace();
        }
    }

    /** Enables or disables every registered window; force applies it even when unchanged. */
    default void setAllWindowsState(boolean enabled, boolean force) {
        MarketplaceReimportCallback manager = manager();
        if (manager != null) {
            manager.setAllWindowsState(enabled, force);
        }
    }

    /** Brings the registered window the other one belongs with to the front; true when one did. */
    default boolean tryToFrontAsGroup(IToFrontAsGroupWindow toCompareWith) {
        MarketplaceReimportCallback manager = manager();
        return manager != null && manager.tryToFrontAsGroup(toCompareWith);
    }

    /** Enables or disables the frames of every registered window. */
    default void setAllWindowsEnabled(boolean enabled) {
        MarketplaceReimportCallback manager = manager();
        if (manager != null) {
            manager.setAllWindowsEnabled(enabled);
        }
    }

    /** The registered window a window with the bounds goes to; null when none is registered. */
    default AccountChangeListener findWindowAt(Rectangle bounds) {
        MarketplaceReimportCallback manager = manager();
        return manager != null ? manager.findWindowAt(bounds) : null;
    }

    default void addWindow(AccountChangeListener window) {
        MarketplaceReimportCallback manager = manager();
        if (manager != null) {
            manager.addWindow(window);
        }
    }

    default void removeWindow(AccountChangeListener window) {
        MarketplaceReimportCallback manager = manager();
        if (manager != null) {
            manager.removeWindow(window);
        }
    }

    /** Whether every registered window is ready; true when none is registered. */
    default boolean areAllWindowsReady() {
        MarketplaceReimportCallback manager = manager();
        return manager == null || manager.areAllWindowsReady();
    }

    /** Whether the window, or else a registered one, is maximized; the user is told when that keeps happening. */
    default boolean restoreMaximizedWindow(DesktopHost fromWindow) {
        MarketplaceReimportCallback manager = manager();
        return manager != null && manager.restoreMaximizedWindow(fromWindow);
    }

    /** Counts a request to focus the window; the user is told when such requests keep coming. */
    default void focusWindow(DesktopHost window) {
        MarketplaceReimportCallback manager = manager();
        if (manager != null) {
            manager.focusWindow(window);
        }
    }

    /** Counts a request from the window to show another one; the user is told when such requests keep coming. */
    default void showWindow(DesktopHost fromWindow, Window window) {
        MarketplaceReimportCallback manager = manager();
        if (manager != null) {
            manager.showWindow(fromWindow, window);
        }
    }

    /** Counts a request from the window to hide another one; the user is told when such requests keep coming. */
    default void hideWindow(DesktopHost fromWindow, Window window) {
        MarketplaceReimportCallback manager = manager();
        if (manager != null) {
            manager.hideWindow(fromWindow, window);
        }
    }

    /** Places the window in its desktop as the snap type says; false when no registered window holds it. */
    default boolean snapWindow(IToFrontAsGroupWindow window, SnapType snapType) {
        MarketplaceReimportCallback manager = manager();
        return manager != null && manager.snapWindow(window, snapType);
    }

    /** Makes the other inactive windows active; with state false the user is asked to activate the window. */
    default void setActiveWindow(AccountChangeListener window, boolean state) {
        MarketplaceReimportCallback manager = manager();
        if (manager != null) {
            manager.setActiveWindow(window, state);
        }
    }
}
