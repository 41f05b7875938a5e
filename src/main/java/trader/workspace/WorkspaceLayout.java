package trader.workspace;

import belvalio.Settings;

import jclient.ClientContext;

/**
 * The layout of the workspace's windows as the user chose it in the display settings.
 */
public final class WorkspaceLayout {

    private WorkspaceLayout() {
    }

    /** Whether the user chose the compact look; false before the settings are loaded. */
    public static boolean isCompact() {
        ClientContext client = ClientContext.getInstance();
        Settings settings = client == null ? null : client.getSettings();
        return settings != null && settings.isCompact();
    }
}
