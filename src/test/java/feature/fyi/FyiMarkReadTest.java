/*
 * Wires a real ListenerHub to the in-memory Wire transport, so the test can feed server JSON to
 * the hub's handler and read what the manager sends back. The fourth Scheduler carries texts to
 * display, and its listener collects them. A feed reply with one notification creates item n1
 * without marking anything read. Selecting n1 and calling updateSelection twice sends one
 * MarkReadMessage carrying n1 and true. An error reply is then passed to the message scheduler as
 * its text.
 */
package feature.fyi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.fyi.lib.communication.Transport;
import feature.fyi.lib.json.JsonEncoder;
import feature.fyi.lib.json.JsonHandler;
import feature.fyi.lib.model.IJSONMessage;
import feature.fyi.lib.model.ListenerHub;
import feature.fyi.lib.model.MarkReadMessage;
import feature.fyi.lib.model.NotificationModel;
import jclient.ClientContext;

/** Opening an FYI item tells the server it was read, through the session's notification hub, and the server's refusal is shown. */
class FyiMarkReadTest {

    /** The wire under the hub: what it sends, and the handler replies are fed to. */
    private static final class Wire implements Transport<Object> {
        /**
         * receive dereferences this, so it must be set through setJsonHandler before any reply is
         * fed.
         */
        JsonHandler<Object> handler;
        final List<JsonEncoder> sent = new ArrayList<>();
        public void setJsonHandler(JsonHandler<Object> h) { handler = h; }
        public boolean isMultiThreaded() { return false; }
        public void send(JsonEncoder message) { sent.add(message); }
        public void reportUnhandled(String reason, Object message) { }
    }

    private final ClientContext ctx = ClientContext.instance();
    private final Wire wire = new Wire();
    private final Scheduler<String> messageTask = new Scheduler<>();
    private final FyiManager manager = new FyiManager(new Scheduler<>(), new Scheduler<>(), new Scheduler<>(), messageTask);

    @AfterEach
    void tearDown() {
        manager.stopMonitoring();
        ctx.unregister(NotificationModel.class);
    }

    private void receive(String json) throws Exception {
        // Replies are handled on the Swing event thread and the call waits for them, so their
        // effects are visible when receive returns.
        SwingUtilities.invokeAndWait(() -> wire.handler.handle(json, null));
    }

    private List<MarkReadMessage> markReads() {
        List<MarkReadMessage> out = new ArrayList<>();
        // Keeps only mark-read messages and skips any other message the manager sent.
        wire.sent.forEach(m -> { if (m instanceof MarkReadMessage) out.add((MarkReadMessage) m); });
        return out;
    }

    @Test
    void theOpenedItemIsMarkedReadOnceAndARefusalIsShown() throws Exception {
        ctx.register(NotificationModel.class, new ListenerHub<>(wire, "app", "/fyi"));
        List<String> shown = new ArrayList<>();
        messageTask.addListener(new jutils.Listener<String>() {
            @Override
            public void onStateChanged(String value) {
                shown.add(value);
            }
        });
        manager.startMonitoring();
        receive("{\"type\":\"F\",\"id\":1,\"payload\":{\"version\":3,\"count\":1,\"notifications\":["
                + "{\"id\":\"n1\",\"sequence\":1,\"date\":1000,\"summary\":\"Dividend\",\"type\":\"T\"}]}}");
        assertEquals(0, markReads().size());

        manager.getItemById("n1").setSelected(true);
        manager.updateSelection();
        // The second call comes with an unchanged selection and must not send again.
        manager.updateSelection();
        assertEquals(1, markReads().size(), "the same selection is sent once");
        String sent = markReads().get(0).encodeAsString(IJSONMessage.EncodeTypeValue.JSON_ENCODING);
        assertTrue(sent.contains("\"n1\"") && sent.contains("true"), sent);

        receive("{\"type\":\"R\",\"id\":2,\"error\":\"not found\"}");
        // The refusal reaches the message scheduler by way of the event thread, so one more empty
        // task is waited on before the check.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(List.of("not found"), shown);
    }
}
