/*
 * Feeds raw JSON replies of type "F" into the handler the hub installs on its transport, and
 * checks who hears them. Each test subscribes first, so a request is waiting. Notifications in the
 * payload reach listeners as a count update and then one added batch. The ack and error fields
 * answer the MessageCallback given to subscribe instead. A reply without a payload answers nobody
 * and tells listeners nothing.
 */
package feature.fyi.lib.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import feature.fyi.lib.communication.MessageCallback;
import feature.fyi.lib.communication.Transport;
import feature.fyi.lib.json.JsonEncoder;
import feature.fyi.lib.json.JsonHandler;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Answers to the notification subscription request, as the hub receives them from the transport. */
class StartSubscriptionHandlerTest {
    /** Keeps the handler the hub installs, so replies can be fed in as the transport would. */
    static final class Wire implements Transport<Object> {
        /**
         * The hub stores its handler here through setJsonHandler; receive needs it to be set
         * before a test feeds any reply.
         */
        JsonHandler<Object> handler;
        final List<JsonEncoder> sent = new ArrayList<>();
        public void setJsonHandler(JsonHandler<Object> h) { handler = h; }
        public boolean isMultiThreaded() { return false; }
        public void send(JsonEncoder message) { sent.add(message); }
        public void reportUnhandled(String reason, Object message) { }
    }

    /**
     * Records the code of an acknowledgement or the text of an error, in arrival order.
     */
    static final class Answers implements MessageCallback {
        final List<String> got = new ArrayList<>();
        public void onCode(int code) { got.add("code " + code); }
        public void onMessage(String message) { got.add("text " + message); }
    }

    private final Wire wire = new Wire();
    private final ListenerHub<Object> hub = new ListenerHub<>(wire, "app", "/fyi");
    private final ListenerHubTest.Recorder listener = new ListenerHubTest.Recorder();
    private final Answers answers = new Answers();

    /**
     * Passes the raw string with a null second argument, as the transport would hand it on.
     */
    private void receive(String json) {
        wire.handler.handle(json, null);
    }

    @Test
    void subscriptionDeliversNotificationsAndCountToListeners() {
        hub.addListener(listener);
        hub.subscribe(new Subscription2(20, null), answers);
        // The first message sent is the subscription request itself.
        assertTrue(wire.sent.get(0) instanceof StartSubscriptionMessage);

        // The payload has version 3, count 2 and two notifications; the listener records "count
        // 3->2", the version then the count, and then one added batch of both.
        receive("{\"type\":\"F\",\"id\":7,\"payload\":{\"version\":3,\"count\":2,\"notifications\":["
                + "{\"id\":\"n1\",\"sequence\":1,\"date\":1000,\"summary\":\"Dividend\",\"type\":\"T\"},"
                + "{\"id\":\"n2\",\"sequence\":2,\"date\":2000,\"summary\":\"Split\",\"type\":\"T\"}]}}");

        assertEquals(List.of("count 3->2", "added SUBSCRIPTION 2"), listener.events);
        assertEquals(List.of(), answers.got, "notifications are not an answer to the request");
    }

    @Test
    void acknowledgementAndErrorAnswerTheSubscriber() {
        hub.addListener(listener);
        hub.subscribe(new Subscription2(20, null), answers);
        // acknowledgement wins over an error in the same reply
        receive("{\"type\":\"F\",\"id\":7,\"payload\":{},\"ack\":true,\"error\":\"ignored\"}");
        assertEquals(List.of("code 7"), answers.got);

        // A second subscription is made, and its reply, holding only an error, answers with that
        // error's text.
        hub.subscribe(new Subscription2(20, null), answers);
        receive("{\"type\":\"F\",\"id\":8,\"payload\":{},\"error\":\"not entitled\"}");
        assertEquals(List.of("code 7", "text not entitled"), answers.got);

        // a reply without payload is not handled: nobody is answered or told of notifications
        hub.subscribe(new Subscription2(20, null), answers);
        // This reply has an ack but no payload, so neither list changes.
        receive("{\"type\":\"F\",\"id\":9,\"ack\":true}");
        assertEquals(List.of("code 7", "text not entitled"), answers.got);
        assertEquals(List.of(), listener.events);
    }
}
