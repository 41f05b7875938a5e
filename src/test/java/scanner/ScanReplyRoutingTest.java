package scanner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jfix.ProxyMessage;
import ji18n.Language;
import rallero.MarketDataRequest;

/** Scan replies and routing failures reach the scan whose request id they carry, and only its latest request. */
class ScanReplyRoutingTest {

    private final List<String> errors = new ArrayList<>();
    private final List<ScanResponse> replies = new ArrayList<>();
    private final ScannerSubscriptions registry = ClientContext.getInstance().getServices().getScannerRegistry();

    private ScanSubscriber scan(String key, int lastRequest) {
        ScanSubscriber s = new ScanSubscriber() {
            public String getKey() { return key; }
            public int getIntId() { return lastRequest; }
            public MarketDataRequest getRequest() { return null; }
            public boolean hasPendingRequest() { return true; }
            public void onScanResponse(ScanResponse response) { replies.add(response); }
            public void setParameterResponse(ScanParameterResponse response) { }
            public ScanParametersContext getParametersContext() { return ScanParametersContext.Default; }
            public void onScanParameterResponseReset() { }
            public void onSessionExit() { }
            public void showError(String message) { errors.add(key + " " + message); }
            public ScanConfig getConfig() { return null; }
        };
        registry.register(s);
        return s;
    }

    @Test
    void aReplyFindsTheScanOnlyForItsLatestRequest() {
        ScanSubscriber s = scan("ROUTETEST:1", 3);
        scan("ROUTETEST:2", 3);
        assertSame(s, registry.findRequest("ROUTETEST:1:3"));
        assertNull(registry.findRequest("ROUTETEST:1:2"), "an answer to an older request is ignored");
        assertNull(registry.findRequest("ROUTETEST:9:3"));
    }

    /** A scan result message from the server carrying the reply document; padded to the size read without a document parser. */
    private static ProxyMessage result(String requestId, int... conids) {
        StringBuilder xml = new StringBuilder("<ScanResponse><m_id>" + requestId + "</m_id>");
        for (int conid : conids) {
            xml.append("<Contract><m_contractID>").append(conid).append("</m_contractID><m_rank>1</m_rank></Contract>");
        }
        String body = "6040=10005\u0001213=" + xml + "</ScanResponse>" + " ".repeat(100_000) + "\u0001";
        return new ProxyMessage(0, body, body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    @Test
    void aScanResultReachesTheScanThatAskedWithoutRepeatedContracts() {
        scan("ROUTETEST:6", 2);
        registry.handleScanMessage(result("ROUTETEST:6:1", 8314));
        assertEquals(0, replies.size(), "a reply to an older request is dropped");
        registry.handleScanMessage(result("ROUTETEST:6:2", 8314, 272093, 8314));
        assertEquals(1, replies.size());
        List<Integer> ids = new ArrayList<>();
        for (Object c : replies.get(0).getContracts()) {
            ids.add(((Contract) c).getContractIdAsInt());
        }
        assertEquals(List.of(8314, 272093), ids);
    }

    @Test
    void aRoutingFailureIsShownByTheScanThatSentTheRequest() {
        scan("ROUTETEST:3", 1);
        scan("ROUTETEST:4", 1);
        registry.notifyRoutingFailed(true, "ROUTETEST:3:1");
        registry.notifyRoutingFailed(false, "ROUTETEST:4:1");
        registry.notifyRoutingFailed(true, "ROUTETEST:5:1");
        assertEquals(List.of("ROUTETEST:3 " + Language.getString("Routing_failed"),
                "ROUTETEST:4 " + Language.getString("Multiple_routing")), errors);
    }
}
