package jclient.action.ui2menu;

import jclient.ClientContext;

/**
 * What the session's menus may offer, from the permissions the server granted: the account
 * configuration entries (aliases, groups, models) show only to a session that may change its
 * settings.
 */
public final class MenuPermissions {

    /** The permission name the server grants for the account configuration menu. */
    public static final String ACCOUNT_CONFIGURATION = "accountConfiguration";

    private MenuPermissions() {
    }

    /**
     * Whether the session may use the account configuration entries of its menus: it must be
     * connected, neither read-only nor restricted, and granted the menu.
     */
    public static boolean allows(ClientContext session) {
        return session != null && session.isConnected()
                && session.permissions().allowsTradingAction()
                && session.permissions().isGranted(ACCOUNT_CONFIGURATION);
    }
}
