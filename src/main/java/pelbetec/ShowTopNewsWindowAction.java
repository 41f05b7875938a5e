package pelbetec;

import jclient.ClientContext;

/**
 * Answers whether the top news window may be shown: it needs the paid top news permission, and
 * an open window is closed when the permission is taken away.
 */
public class ShowTopNewsWindowAction {

    /** The permission the top news window needs. */
    public static final String PERMISSION = "PAID_TOPNEWS";

    private ShowTopNewsWindowAction() {
    }

    /** True when the session lacks the permission for top news. */
    public static boolean isRestricted() {
        ClientContext client = ClientContext.getInstance();
        return client == null || client.getPermissions() == null || !client.getPermissions().has(PERMISSION);
    }
}
