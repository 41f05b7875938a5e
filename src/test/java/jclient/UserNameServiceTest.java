/*
 * Tests UserNameService.lookup. It sends one query on the session's connection and returns a
 * future. A reply dispatched on that connection completes the future when it carries the user-name
 * query kind under 6040 and the sent query's request id under 320. The connection subclass keeps
 * outgoing messages instead of sending them.
 */
package jclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jconnection.Connection;
import jfix.FixComponent;
import jfix.ProxyMessage;
import trader.cm.LookupStatus;

/** User name lookups sent to the server and completed by its replies. */
class UserNameServiceTest {

    private static final char SOH = (char) 1;

    private final ClientContext previous = ClientContext.getInstance();
    private final ClientContext session = new ClientContext(null);
    private final List<FixComponent> sent = new ArrayList<>();
    private final Connection connection = new Connection("localhost", 1) {
        @Override
        public boolean send(FixComponent msg) {
            sent.add(msg);
            return true;
        }
    };

    @AfterEach
    void restore() {
        ClientContext.install(previous);
    }

    @Test
    void replyOfTheUserNameQueryKindCompletesTheLookup() {
        session.setConnection(connection);
        ClientContext.install(session);

        // The future is returned before any reply exists; only the dispatched message completes
        // it.
        CompletableFuture<UserNameService.Reply> reply = new UserNameService(session).lookup("U123", "jdoe");
        assertEquals(1, sent.size());

        // Besides the USER_NAME_QUERY kind and the echoed request id, the reply carries the user
        // and account that were asked for.
        connection.dispatch(new ProxyMessage("35=U" + SOH + "6040=" + UserNameService.USER_NAME_QUERY + SOH + "320="
                + sent.get(0).getRequestId() + SOH + "6807=jdoe" + SOH + "6808=0" + SOH + "6809=U123" + SOH));

        assertTrue(reply.isDone());
        // The reply completes the future inline during dispatch, and the status read from it is
        // SUCCESS.
        assertEquals(LookupStatus.SUCCESS, reply.join().getStatus());
    }
}
