/*
 * Tests the URL signing round trip. The static signWebappUrl builds a request and sends it through
 * the connection installed in the shared client context. The manager later hands the server's
 * answer, found by request id, to the callback, which records what it hears. The fake connection
 * captures every request it is given and reports the accept flag as the send result. Each test
 * installs the session in connect() before it runs and clears it afterwards.
 */
package trader.rebalance.vendormodel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jconnection.Connection;
import jfix.FixComponent;
import jfix.FixFieldReader;

/** A URL sent for signing and the server's answer handed to the waiting callback by request id. */
class FixMarketplaceURLSignManagerTest {

    /**
     * The session holds both the fake connection and the services the manager is fetched from.
     * Installing it globally is what lets the static call reach the fake.
     */
    private final ClientContext session = new ClientContext((belvalio.Settings) null);
    private final List<FixMarketplaceURLSignRequest> sent = new ArrayList<>();
    private final List<String> heard = new ArrayList<>();
    /**
     * The value the fake connection returns from send. Setting it to false makes the next request
     * count as not sent.
     */
    private boolean accept = true;

    /**
     * Records each outcome as text, so the tests can compare the exact sequence, duplicates
     * included.
     */
    private final FinancialValue callback = new FinancialValue() {
        @Override
        public void handleResponse(FixMarketplaceURLSignResponse response) {
            heard.add("signed " + response.getDigestId());
        }

        @Override
        public void handleError(String error) {
            heard.add("error " + error);
        }
    };

    @BeforeEach
    void connect() {
        ClientContext.install(session);
        session.setConnection(new Connection("localhost", 1) {
            @Override
            public boolean send(FixComponent msg) {
                // The cast assumes only sign requests travel through this connection during a
                // test. A request is recorded whether or not it is accepted.
                sent.add((FixMarketplaceURLSignRequest) msg);
                return accept;
            }
        });
    }

    @AfterEach
    void disconnect() {
        // Clearing the global context keeps one test's session from reaching the next test.
        ClientContext.install(null);
    }

    /**
     * Builds a server answer from a field reader holding the request id, a numeric status and the
     * digest text. In the tests below, status 0 leads to handleResponse and 1 leads to
     * handleError.
     */
    private static FixMarketplaceURLSignResponse response(String id, int status, String digest) {
        FixFieldReader fields = new FixFieldReader();
        fields.put(6383, id);
        fields.put(6385, String.valueOf(status));
        fields.put(6384, digest);
        return new FixMarketplaceURLSignResponse(fields);
    }

    private FixMarketplaceURLSignManager manager() {
        return session.getServices().getUrlSignManager();
    }

    @Test
    void theSignedAnswerReachesTheCallbackOnce() {
        FixMarketplaceURLSignManager.signWebappUrl("https://host/app?x=1", callback);
        assertEquals("https://host/app?x=1", sent.get(0).getUrl());
        String id = sent.get(0).getRequestId();
        manager().handleResponse(response(id, 0, "abc"));
        // A second identical answer finds no pending request for that id, so the callback hears
        // only once.
        manager().handleResponse(response(id, 0, "abc"));
        assertEquals(List.of("signed " + id), heard);
    }

    @Test
    void failuresGoToHandleErrorAndUnsentRequestsAreForgotten() {
        FixMarketplaceURLSignManager.signWebappUrl("https://host/a", callback);
        FixMarketplaceURLSignManager.signWebappUrl("https://host/b", callback);
        // Request ids are numeric and consecutive: the second request's id is the first one's plus
        // one.
        assertEquals(Integer.parseInt(sent.get(0).getRequestId()) + 1, Integer.parseInt(sent.get(1).getRequestId()));
        // A failing status hands the digest text to handleError, which records "error denied".
        manager().handleResponse(response(sent.get(1).getRequestId(), 1, "denied"));
        assertEquals(List.of("error denied"), heard);
        // With send refused, request c is still captured by the fake, but its answer must not
        // reach the callback.
        accept = false;
        FixMarketplaceURLSignManager.signWebappUrl("https://host/c", callback);
        manager().handleResponse(response(sent.get(2).getRequestId(), 0, "abc"));
        assertEquals(List.of("error denied"), heard, "an unsent request gets no answer");
    }
}
