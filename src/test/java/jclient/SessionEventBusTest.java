/*
 * Tests SessionEventBus in two roles. Registering a SecdefCallback sends a request on the
 * session's connection. The first reply carrying that request id reaches process, and a repeat of
 * the reply is not delivered again. With no connection, onFailure gets the reason during
 * registration. Settings subscribers registered with false run at the next publish only, those
 * registered with true run at every publish, and both run in subscription order.
 */
package jclient;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jconnection.Connection;
import jfix.FixComponent;
import jfix.ProxyMessage;
import jsecdef.SecdefCallback;
import jsecdef.SecdefResponse;

/** The session's event bus: definition callbacks answered from the server, settings handlers told of saves. */
class SessionEventBusTest {

    private static final char SOH = (char) 1;

    private final ClientContext previous = ClientContext.getInstance();
    private final ClientContext session = new ClientContext(null);
    private final List<FixComponent> sent = new ArrayList<>();
    private final List<String> heard = new ArrayList<>();

    /**
     * Logs each outcome as text so the tests can compare the exact sequence.
     */
    private final SecdefCallback callback = new SecdefCallback() {
        @Override public String getProtocolName() { return "rules"; }
        @Override public void process(SecdefResponse response) { heard.add("got " + response.getBatch().size()); }
        @Override public void onFailure(String reason) { heard.add("failed " + reason); }
    };

    @AfterEach
    void restore() {
        ClientContext.install(previous);
    }

    @Test
    void registeredCallbackGetsTheServersDefinitionsOnce() {
        Connection connection = new Connection("localhost", 1) {
            @Override
            public boolean send(FixComponent msg) {
                sent.add(msg);
                return true;
            }
        };
        session.setConnection(connection);
        ClientContext.install(session);

        // Registration sends the request at once, so sent.get(0) on the next line holds it.
        session.getEventBus().register(callback);
        // The answer holds one definition, for IBM, so process sees a batch of size 1.
        String answer = "35=d" + SOH + "320=" + sent.get(0).getRequestId() + SOH + "55=IBM" + SOH + "6008=8314" + SOH;
        connection.dispatch(new ProxyMessage(answer));
        // The same answer dispatched a second time must not reach the callback again.
        connection.dispatch(new ProxyMessage(answer));

        assertEquals(List.of("got 1"), heard);
    }

    @Test
    void callbackIsToldWhyWhenTheRequestCannotGoOut() {
        ClientContext.install(session);
        session.getEventBus().register(callback);

        // No connection was set, so onFailure runs during register with the text not connected.
        assertEquals(List.of("failed not connected"), heard);
    }

    @Test
    void oneTimeSettingsHandlerRunsAtTheNextSaveOnlyAndAKeptOneAtEvery() {
        SessionEventBus bus = session.getEventBus();
        bus.subscribe(false, v -> heard.add("once"));
        bus.subscribe(true, v -> heard.add("kept"));

        // The first publish runs both handlers, and the second finds the one-time handler gone.
        bus.publish("t", null);
        bus.publish("t", null);

        assertEquals(List.of("once", "kept", "kept"), heard);
    }
}
