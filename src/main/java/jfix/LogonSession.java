package jfix;

/**
 * The session a logon opened, as the parts that sync with the server after logon see it.
 */
public interface LogonSession {

    /**
     * The marker of the server's current product universe; it changes when the universe changes,
     * so a stored universe with another marker is out of date. Null when the logon sent none.
     */
    String getSyncMarker();
}
