package jfix;

/**
 * The FIX session a logon opened: the logon answer the server gave and the connection the session
 * runs on. It is connected while that connection is.
 */
public class FixSession {

    private final FixLogon logon;
    private final twslaunch.jconnection.Connection connection;

    public FixSession(FixLogon logon, twslaunch.jconnection.Connection connection) {
        this.logon = logon;
        this.connection = connection;
    }

    /** The logon answer that opened the session. */
    public FixLogon getLogon() {
        return logon;
    }

    public twslaunch.jconnection.Connection getConnection() {
        return connection;
    }

    /** True while the session's connection to the server is up. */
    public boolean isConnected() {
        return connection != null && connection.isConnected();
    }

    /** True when the logon was for a demo (simulated) account, so API clients trade simulated. */
    public boolean isSimulatedApi() {
        return logon != null && (logon.isDemo() || logon.hasDemoFlag());
    }

    @Override
    public String toString() {
        return "FixSession[" + connection + (isSimulatedApi() ? " simulated" : "") + "]";
    }
}
