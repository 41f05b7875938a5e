package jclient;

/**
 * The running application as the startup and window code sees it: the settings and the state of
 * the current session.
 */
public final class ClientApplication {

    private static final ClientApplication INSTANCE = new ClientApplication();

    private final WorkspaceTypes workspaceTypes = new WorkspaceTypes();
    private final StartupWindow startupWindow = new StartupWindow();
    private final StartupProgress startupProgress = new StartupProgress();
    private final ScreenChangeMonitor monitor = new ScreenChangeMonitor();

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

    /** The workspace chosen for each workspace type. */
    public WorkspaceTypes workspaceTypes() {
        return workspaceTypes;
    }

    /** The window shown while the application starts. */
    public StartupWindow startupWindow() {
        return startupWindow;
    }

    /** The progress of the start. */
    public StartupProgress startupProgress() {
        return startupProgress;
    }

    /** Watches the screens once enabled, so windows follow screens added or removed. */
    public ScreenChangeMonitor monitor() {
        return monitor;
    }

    /** True when the configuration starts the application in locked mode, with the locked workspace. */
    public boolean isLockedMode() {
        return config().getBoolean( "lockedMode");
    }

    /** True while a session is connected to the server. */
    public boolean isConnected() {
        return session() != null && ClientContext.isConnected();
    }
}
