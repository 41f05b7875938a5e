package jfix;

import jclient.ClientContext;

/**
 * The market data permissions the server grants a session for company fundamentals.
 */
public final class Permissions {

    /** The permission name the server grants for company fundamentals. */
    public static final String FUNDAMENTALS = "fundamentals";

    private Permissions() {
    }

    /** Whether the session may see company fundamentals. */
    public static boolean hasAccess(ClientContext client) {
        return client != null && client.permissions().isGranted(FUNDAMENTALS);
    }
}
