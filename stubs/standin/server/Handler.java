// Stand-in for the remote trading server: a handler of the messages a client session sends.
package standin.server;

import java.io.IOException;

/** Handles one kind of message of a client session; the server offers each message to its handlers in order. */
public interface Handler {

    /** Handles the message and answers on the session; false when the message is not one this handler takes. */
    boolean handle(Session session, FixMessage msg) throws IOException;
}
