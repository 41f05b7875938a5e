package jclient;

/**
 * Where a session stands: ready once it is initialized and connected, and not closed.
 */
public final class SessionState {

    private final ClientContext session;

    SessionState( ClientContext session) {
        this.session = session;
    }

    public boolean isReady() {
        return session.isReady();
    }

    /** True while the session runs in read-only mode, where nothing may be changed or sent. */
    public boolean isReadOnly() {
        return jclient.readonly.ReadOnlyMode.isActive();
    }

    /** Where the session's windows stand: this state. */
    public SessionState getWindowState() {
        return this;
    }

    /** The execution window the user works in now; null when another window is active. */
    public talrenex.ActivityPublisher getActiveWindow() {
        java.awt.Window window = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        return window instanceof talrenex.ActivityPublisher ? (talrenex.ActivityPublisher) window : null;
    }

    /** The state of the running session. */
    public static SessionState current() {
        return ClientContext.instance().getSessionState();
    }

    /** The session's portfolio settings. */
    public portfolio.PortfolioConfig portfolioOptions() {
        return session.getPortfolioConfig();
    }
}
