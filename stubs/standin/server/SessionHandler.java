// Stand-in for the remote trading server: the session messages (heartbeat, test request, logout).
package standin.server;

import java.io.IOException;

/**
 * Takes the session messages: a heartbeat (35=0) needs no answer, a test request (35=1) is
 * answered with a heartbeat carrying its id (112), a logout (35=5) is confirmed and the connection
 * closed.
 */
public class SessionHandler implements Handler {

    @Override
    public boolean handle(Session session, FixMessage msg) throws IOException {
        switch (String.valueOf(msg.getType())) {
            case "0":
                return true;
            case "1":
                session.send(new FixMessage("0").copy(msg, 112));
                return true;
            case "5":
                session.send(new FixMessage("5").set(58, "Logged out"));
                session.close();
                return true;
            default:
                return false;
        }
    }
}
