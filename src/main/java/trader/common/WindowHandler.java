package trader.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import feature.messages.Message2;

import jclient.ClientContext;
import jclient.Window2;

import belvalio.WindowGroup;

import trader.common.tag.Tag;
import trader.tab.TabHost;

/**
 * Base of the managers that open one kind of window: names the kind, tells which windows it
 * handles and readies the desktop settings before a window is opened.
 */
public abstract class WindowHandler implements trader.common.factory.Component2 {
    private volatile TabHost tabHost = TabHost.DEFAULT;
    private final Map<Integer, Message2> titlesByGroup = new ConcurrentHashMap<>();

    /** Name of the kind of window handled. */
    public abstract String getWindowName();

    /** Reacts to a changed setting of the session. */
    public abstract void onSettingChanged(int id, boolean free);

    /** Tag the windows are saved under. */
    protected abstract Tag getDefaultTag();

    /** The windows of the kind now open. */
    public abstract WindowCollection getContext();

    /** Whether the window is one of the kind handled. */
    protected abstract boolean canHandle(Window2 window);

    /** The session the windows belong to. */
    public static ClientContext getApp() {
        return ClientContext.getInstance();
    }

    /** Where the last window was opened. */
    public TabHost getTabHost() {
        return tabHost;
    }

    /** The title last used for a window of the group, or null. */
    public Message2 getTitle(WindowGroup group) {
        return titlesByGroup.get(group.getId());
    }

    /**
     * Readies a window of the group at the tab host: keeps the host and title, and returns the
     * desktop settings to open it with, or null while no session is up.
     */
    protected DesktopConfig prepareWindow(WindowGroup group, Message2 title, TabHost host) {
        if (!ClientContext.isInitialized()) {
            return null;
        }
        tabHost = host != null ? host : TabHost.DEFAULT;
        if (group != null && title != null) {
            titlesByGroup.put(group.getId(), title);
        }
        // Each window opened gets a slot of its own, in which it is built.
        DesktopConfig slot = new DesktopConfig();
        slot.setNew(true);
        return slot;
    }
}
