package feature.search.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import feature.search.ClearingHandler;
import feature.search.FinancialsPeriod;
import feature.search.Flags;
import feature.search.SearchSelection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The web search source against a local stand-in appliance: availability, the posted query and failures. */
class WebSearchServiceTest {
    private final BlockingQueue<String> received = new ArrayBlockingQueue<>(4);
    private final BlockingQueue<String> outcomes = new ArrayBlockingQueue<>(4);
    private HttpServer server;

    private final FinancialsPeriod listener = new FinancialsPeriod() {
        public void onResult(ClearingHandler query, Flags results, int offset) { outcomes.add("result " + query.getQuery()); }
        public void onError(ClearingHandler query, int code, String message, int offset) { outcomes.add("error " + code); }
    };

    private void startAppliance() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            received.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = "<GSP/>\n".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("searchApplianceUrl", "http://localhost:" + server.getAddress().getPort() + "/search");
    }

    @AfterEach
    void stop() {
        if (server != null) {
            server.stop(0);
        }
        System.clearProperty("searchApplianceUrl");
    }

    @Test
    void searchPostsTheLowerCasedQueryAndReportsTheResult() throws Exception {
        startAppliance();
        WebSearchService service = new WebSearchService();
        assertTrue(service.checkAvailable());
        assertEquals("GET ", received.poll(5, TimeUnit.SECONDS));
        service.search(new ClearingHandler(new SearchSelection("IBM Stock")), 0, 10, listener);
        assertEquals("result IBM Stock", outcomes.poll(10, TimeUnit.SECONDS));
        String post = received.poll(5, TimeUnit.SECONDS);
        assertNotNull(post);
        assertTrue(post.startsWith("POST ") && post.endsWith("&output=xml&q=ibm+stock"), post);
    }

    @Test
    void unreachableApplianceIsUnavailableAndSearchReportsAnError() throws Exception {
        startAppliance();
        server.stop(0);
        server = null;
        WebSearchService service = new WebSearchService();
        assertFalse(service.checkAvailable());
        service.search(new ClearingHandler(new SearchSelection("x")), 0, 10, listener);
        assertEquals("error " + Integer.MAX_VALUE, outcomes.poll(10, TimeUnit.SECONDS));
    }
}
