/*
 * Feeds raw JSON replies to a MessageDispatcher built around a Recorder writer and checks which
 * writer method each reply reaches. Recorder logs a short tag for every call, and receive clears
 * the log first, so each assertion sees only the calls for that reply. Replies are told apart by
 * their type letter, and subscribe replies (type S) further by the payload's subtype. An
 * acknowledgement goes to writeIndexed with encoding and id, an error to writeNamed with id and
 * error text, and an unknown letter to writeNamed with NONE, field 1 and the letter.
 */
package feature.fyi.lib.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import feature.fyi.lib.json.JsonEncoding;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Server replies reach the write method of their kind once the dispatcher has decoded them. */
class JsonEventWriterTest {
    static final class Recorder implements JsonEventWriter<Object> {
        final List<String> calls = new ArrayList<>();
        public void writeMessage(CountMessage w, Object v) { calls.add("count"); }
        public void writeOptions(NotificationUpdateMessage w, Object v) { calls.add("options"); }
        public void writePayload(BadgeUpdateMessage w, Object v) { calls.add("badge"); }
        public void writeCallback(ConfigurationRequestMessage w, Object v) { calls.add("config"); }
        public void writeDefinition(MarkDisclaimerResult w, Object v) { calls.add("typeConfig"); }
        public void writeAction(AbstractPreferenceMessage w, Object v) { calls.add("action"); }
        public void writeNotificationEvent(DisclaimerMessage w, Object v) { calls.add("disclaimer"); }
        public void writeDone(DoneMessage w) { calls.add("done"); }
        public void writeJson(HtmlrResponse w, Object v) { calls.add("html"); }
        /**
         * Logs the encoding, field and key, which is what tells error replies apart from unknown
         * types.
         */
        public void writeNamed(JsonEncoding w, int field, String key, Object v) { calls.add("named " + w + " " + field + " " + key); }
        public void writeIndexed(JsonEncoding w, int field, Object v) { calls.add("indexed " + w + " " + field); }
    }

    private final Recorder writer = new Recorder();
    private final MessageDispatcher<Object> dispatcher = new MessageDispatcher<>(writer);

    private List<String> receive(String json) {
        writer.calls.clear();
        dispatcher.handle(json, null);
        // Returns the live list that the next receive clears, so each assertion compares it at
        // once.
        return writer.calls;
    }

    @Test
    void eachReplyKindGoesToItsOwnWriteMethod() {
        // A B reply reaches writePayload, a P reply writeDone, and a U reply with a payload
        // writeMessage.
        assertEquals(List.of("badge"), receive("{\"type\":\"B\",\"id\":3,\"payload\":{\"count\":2}}"));
        assertEquals(List.of("done"), receive("{\"type\":\"P\",\"id\":2,\"payload\":{}}"));
        assertEquals(List.of("count"), receive("{\"type\":\"U\",\"id\":4,\"payload\":{}}"));
    }

    @Test
    void subscribeRepliesAreToldApartBySubtype() {
        assertEquals(List.of("config"), receive("{\"type\":\"S\",\"id\":1,\"payload\":{\"subtype\":\"C\"}}"));
        assertEquals(List.of("typeConfig"), receive("{\"type\":\"S\",\"id\":1,\"payload\":{\"subtype\":\"T\"}}"));
        // a meta configuration is also a configuration request, yet it is written as a preference action
        assertEquals(List.of("action"), receive("{\"type\":\"S\",\"id\":1,\"payload\":{\"subtype\":\"E\"}}"));
    }

    @Test
    void acknowledgementsErrorsAndUnknownTypes() {
        // Same type U and id 9 as an update, but with ack and no payload it is written as indexed
        // rather than as a count message.
        assertEquals(List.of("indexed UPDATE 9"), receive("{\"type\":\"U\",\"id\":9,\"ack\":true}"));
        assertEquals(List.of("named UPDATE 9 gone"), receive("{\"type\":\"U\",\"id\":9,\"error\":\"gone\"}"));
        // Q matches no reply kind, so the dispatcher writes it as named with encoding NONE, field
        // 1 and the type letter as key.
        assertEquals(List.of("named NONE 1 Q"), receive("{\"type\":\"Q\",\"id\":9}"));
    }
}
