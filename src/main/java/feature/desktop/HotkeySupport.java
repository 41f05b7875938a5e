package feature.desktop;

import jclient.ClientContext;

import pelbetec.HotkeyMgr;

/**
 * The hotkeys of a desktop: the windows on it run their hotkey actions through the session's
 * hotkey manager.
 */
public class HotkeySupport {

    /** The session's hotkey manager; null before a session exists. */
    public HotkeyMgr getHotkeyMgr() {
        ClientContext context = ClientContext.instance();
        return context == null ? null : context.getHotkeyMgr();
    }
}
