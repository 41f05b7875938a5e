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
}
