package jclient;

/**
 * The running application as the startup and window code sees it: the settings and the state of
 * the current session.
 */
public final class ClientApplication {

    private static final ClientApplication INSTANCE = new ClientApplication();

    private ClientApplication() {
    }

    public static ClientApplication instance() {
        return INSTANCE;
    }

    private static ClientContext session() {
        return ClientContext.hasInstance() ? ClientContext.getInstance() : null;
    }

    /** The layout choices of the session, where the window stacking is kept. */
    public LayoutSettings layoutSettings() {
        return ClientContext.getInstance().getLayoutSettings();
    }

    /** What the session is started for; trading actions are offered only where it allows them. */
    public ApplicationMode accountMode() {
        return ClientContext.getInstance().applicationMode();
    }

    /** The configuration of the session. */
    public ClientConfig config() {
        return ClientContext.getInstance().config();
    }

    /** The settings the user keeps between sessions. */
    public UserSettings userSettings() {
        return ClientContext.getInstance().userSettings();
    }

    /** Keeps the workspaces of the session. */
    public trader.workspace.WorkspaceManager workspaceManager() {
        return ClientContext.getInstance().getWorkspaceManager();
    }

    /** True once a session is logged in, connected and not closed. */
    public boolean isReady() {
        ClientContext session = session();
        return session != null && session.isReady();
    }

    /** True while a session is connected to the server. */
    public boolean isConnected() {
        return session() != null && ClientContext.isConnected();
    }
}
