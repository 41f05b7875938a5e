/*
 * Feeds replies of type "S" into the hub and checks how each payload subtype is routed. A "C"
 * reply goes to the listener passed to requestUserConfiguration, and an "E" reply goes to the
 * observer passed to requestTypeConfiguration, each as a list of configuration items. Acks and
 * errors with subtype "X" answer the callback passed to sendQuery. A reply without a payload, or
 * an ack under another subtype, answers nobody.
 */
package feature.fyi.lib.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import feature.fyi.lib.configuration.ConfigItem2;
import feature.fyi.lib.configuration.ConfigListener;
import feature.fyi.lib.configuration.ConfigObserver;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Replies to subscribe requests, as the hub receives them: configurations handed on, acks and errors answered. */
class SubscribeHandlerTest {

    /**
     * Serves as both ConfigListener and ConfigObserver, and records each item as its type plus "+"
     * when subscribed or "-" when not.
     */
    static final class Configs implements ConfigListener, ConfigObserver {
        final List<String> got = new ArrayList<>();
        public void onCode(int code) { got.add("code " + code); }
        public void onMessage(String message) { got.add("text " + message); }
        public void onConfigurations(int version, List<ConfigItem2> items) {
            List<String> types = new ArrayList<>();
            items.forEach(i -> types.add(i.getType().getType() + (i.isSubscribed() ? "+" : "-")));
            got.add("configs " + types);
        }
        /**
         * Delegates to ConfigListener's default, so this recorder adds no entry of its own for
         * results.
         */
        @Override
        public void onResult(int version, List<String> types) {
            ConfigListener.super.onResult(version, types);
        }
    }

    private final StartSubscriptionHandlerTest.Wire wire = new StartSubscriptionHandlerTest.Wire();
    private final ListenerHub<Object> hub = new ListenerHub<>(wire, "app", "/fyi");

    private void receive(String json) {
        wire.handler.handle(json, null);
    }

    @Test
    void userConfigurationReplyReachesTheWaitingListener() {
        Configs configs = new Configs();
        hub.requestUserConfiguration(configs);

        // Subtype "C" with PF subscribed and NW not becomes "configs [PF+, NW-]" for the waiting
        // listener.
        receive("{\"type\":\"S\",\"id\":3,\"payload\":{\"subtype\":\"C\",\"items\":["
                + "{\"type\":\"PF\",\"subscribed\":true},{\"type\":\"NW\",\"subscribed\":false}]}}");

        assertEquals(List.of("configs [PF+, NW-]"), configs.got);
    }

    @Test
    void metaConfigurationReplyReachesTheTypeObserver() {
        Configs observer = new Configs();
        hub.requestTypeConfiguration(observer);

        // Subtype "E" reaches the observer of requestTypeConfiguration rather than a configuration
        // listener.
        receive("{\"type\":\"S\",\"id\":8,\"payload\":{\"subtype\":\"E\",\"items\":[{\"type\":\"TR\",\"subscribed\":true}]}}");

        assertEquals(List.of("configs [TR+]"), observer.got);
    }

    @Test
    void acknowledgementOrErrorAnswersTheRequestOfThatSubtype() {
        StartSubscriptionHandlerTest.Answers answers = new StartSubscriptionHandlerTest.Answers();
        hub.sendQuery("sub1", answers);
        // The ack answers with the reply id 4, and the error text in the same reply is not passed
        // on.
        receive("{\"type\":\"S\",\"id\":4,\"payload\":{\"subtype\":\"X\"},\"ack\":true,\"error\":\"ignored\"}");
        assertEquals(List.of("code 4"), answers.got);

        hub.sendQuery("sub1", answers);
        // A reply with only an error answers with its text.
        receive("{\"type\":\"S\",\"id\":5,\"payload\":{\"subtype\":\"X\"},\"error\":\"gone\"}");
        assertEquals(List.of("code 4", "text gone"), answers.got);

        // no payload, or an acknowledgement of another subtype, leaves the request unanswered
        hub.sendQuery("sub1", answers);
        // This reply has an ack but no payload.
        receive("{\"type\":\"S\",\"id\":6,\"ack\":true}");
        // This ack comes under subtype "S" rather than "X", so the sendQuery callback is not
        // answered.
        receive("{\"type\":\"S\",\"id\":7,\"payload\":{\"subtype\":\"S\"},\"ack\":true}");
        assertEquals(List.of("code 4", "text gone"), answers.got);
    }
}
