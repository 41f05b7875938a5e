package jclient.login;

/**
 * Kinds of logon a session can do.
 */
public final class SessionMgr {

    /** How a logon came about. */
    public enum LogonType { NORMAL }

    private SessionMgr() {
    }
}
