package jclient;

import twslaunch.belvalio.LaunchSettings;
import twslaunch.jauthentication.AuthSession;
import twslaunch.jauthentication.SessionIds;

/**
 * Keeps the authenticated session of this login, made on first use under the id of the session's
 * server connection. The session offers the QR code sign-in as the launch settings say, until
 * that is marked done.
 */
public class AuthManager {

    private Session session;

    /** The session of this login; the same one on every call. */
    public synchronized Session currentSession() {
        if (session == null) {
            jconnection.Connection connection = ClientContext.getConnection();
            String id = connection != null ? String.valueOf(connection.getSessionId()) : SessionIds.generate(System.currentTimeMillis());
            session = new Session(id, LaunchSettings.qrCodeDefault());
        }
        return session;
    }

    /** A session whose QR code offer can be withdrawn once it was made. */
    public static final class Session extends AuthSession {
        private volatile boolean qrOffered;

        Session(String sessionId, boolean qrOffered) {
            super(sessionId, qrOffered);
            this.qrOffered = qrOffered;
        }

        /** True while the QR code sign-in is still to be offered. */
        @Override
        public boolean qrFlag() {
            return qrOffered;
        }

        public void setQrFlag(boolean offered) {
            this.qrOffered = offered;
        }
    }
}
