package feature.physicaldelivery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.swing.JPanel;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import feature.webapp.WebAppCallback;
import jalrotor.def.AccountSpec;

/** The delivery web app's messages reach the controller, and its answers go back to the page. */
class PhysicalDeliveryWebAppHandlerTest {

    /** A page that records what the client sends it. */
    private static class Recorder implements WebAppCallback {
        final List<JSONObject> received = new ArrayList<>();
        @Override public void sendMessage(JSONObject message) { received.add(message); }
        @Override public void receiveMessage(JSONObject jsonObj) { received.add(jsonObj); }
        @Override public void showLoading() { received.add(new JSONObject("{\"loading\":true}")); }
        @Override public void hideLoading() { received.add(new JSONObject("{\"loading\":false}")); }
        @Override public void loadWithFilter(String url, Function<InputStream, InputStream> filter) { received.add(new JSONObject().put("url", url)); }
        @Override public void refresh() { received.add(new JSONObject("{\"refresh\":true}")); }
    }

    private static final class Page extends Recorder implements AggregationException { }

    private static String status(JSONObject message) {
        return message.getString("status");
    }

    @Test
    void startedPageGetsTheStandardsAndBadInputGetsAnError() {
        PhysicalDeliveryWebAppHandler handler = new PhysicalDeliveryPresenter(new JPanel(), 501).getWebAppHandler();
        handler.setAccountSpec(new AccountSpec("DU7"));
        Page page = new Page();
        handler.setCallback(page);
        // a callback of another kind does not replace the delivery page
        Recorder other = new Recorder();
        handler.setCallback(other);

        handler.sendMessage(new JSONObject("{\"action\":\"noSuchAction\"}"));
        assertEquals(0, page.received.size());

        handler.sendMessage(new JSONObject("{\"action\":\"clientStarted\"}"));
        assertEquals(1, page.received.size());
        assertEquals("standards", status(page.received.get(0)));
        assertTrue(page.received.get(0).getJSONObject("data").getBoolean("allow_orders"));

        handler.sendMessage(new JSONObject("{\"action\":\"search\",\"data\":{\"symbol\":\" \"}}"));
        assertEquals(2, page.received.size());
        assertEquals("error", status(page.received.get(1)));
        assertEquals(0, other.received.size());
    }
}
