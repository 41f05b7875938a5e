package feature.searchablenews;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jconnection.Connection;
import jfix.FixComponent;

/** News searches and subscriptions go to the server with their id and the query as JSON. */
class SearchableNewsRequestTest {

    private final List<FixComponent> sent = new ArrayList<>();
    private final ClientContext session = new ClientContext((belvalio.Settings) null);
    private final SearchableNewsMgr manager = new SearchableNewsMgr();

    @BeforeEach
    void connect() {
        ClientContext.install(session);
        session.setConnection(new Connection("localhost", 1) {
            @Override
            public boolean isConnected() {
                return true;
            }

            @Override
            public boolean send(FixComponent msg) {
                sent.add(msg);
                return true;
            }
        });
        manager.setContainer(session);
    }

    @AfterEach
    void disconnect() {
        ClientContext.install(null);
    }

    /** The fields of the last message sent, by tag. */
    private Map<String, String> lastFields() {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String f : sent.get(sent.size() - 1).toFix().split("\u0001")) {
            int eq = f.indexOf('=');
            fields.put(f.substring(0, eq), f.substring(eq + 1));
        }
        return fields;
    }

    @Test
    void aSearchGoesOutAsSnapshotWithItsIdAndQuery() {
        NewsSubscription sub = manager.query(r -> {
            r.setTopic("EARNINGS");
            r.setLimit(25);
        }, result -> { });

        Map<String, String> fields = lastFields();
        assertEquals(List.of("6040", "8081", "6556", "8082"), List.copyOf(fields.keySet()));
        assertEquals("156", fields.get("6040"));
        assertEquals("164", fields.get("8081"));
        assertEquals(sub.getRequestId(), fields.get("6556"), "the id a later cancel sends back");
        String json = fields.get("8082").replace(" ", "");
        assertTrue(json.contains("\"topic\":\"EARNINGS\""), json);
        assertTrue(json.contains("\"limit\":25"), json);
    }

    @Test
    void aSubscriptionGoesOutAsSubscribeWithTheStreamingDefaults() {
        NewsSubscription sub = manager.subscribe(r -> r.setTopic("HOT"), result -> { });

        Map<String, String> fields = lastFields();
        assertEquals("155", fields.get("6040"));
        assertEquals("165", fields.get("8081"));
        assertEquals(sub.getRequestId(), fields.get("6556"));
        String json = fields.get("8082").replace(" ", "");
        assertTrue(json.contains("\"streaming\":true"), json);
        assertTrue(json.contains("\"limit\":300"), json);

        manager.cancel(sub.getRequestId());
        assertTrue(lastFields().containsValue(sub.getRequestId()), "the cancel names the subscription");
    }
}
