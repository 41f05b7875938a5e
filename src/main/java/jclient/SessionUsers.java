package jclient;

/** The users the session knows of: the one logged in. */
public class SessionUsers {

    private final ClientContext session;

    public SessionUsers( ClientContext session) {
        this.session = session;
    }

    /** The user logged in to the session. */
    public SessionUser currentUser() {
        return session.user();
    }
}
