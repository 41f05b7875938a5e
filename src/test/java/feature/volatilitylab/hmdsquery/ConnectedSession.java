/*
 * install creates a ClientContext with null settings and makes it the installed instance. It then
 * gives the session a connection that reports itself connected and returns true for every send,
 * and returns the session. A caller undoes this by installing null.
 */
package feature.volatilitylab.hmdsquery;

import jclient.ClientContext;
import jconnection.Connection;
import jfix.FixComponent;

/** Test support: installs a session whose server connection takes every message sent. */
final class ConnectedSession {

    private ConnectedSession() {
    }

    static ClientContext install() {
        ClientContext session = new ClientContext((belvalio.Settings) null);
        ClientContext.install(session);
        // Both overrides return true without doing anything else, so every message sent counts as
        // delivered and none is ever answered.
        session.setConnection(new Connection("localhost", 1) {
            @Override
            public boolean isConnected() {
                return true;
            }

            @Override
            public boolean send(FixComponent msg) {
                return true;
            }
        });
        return session;
    }
}
