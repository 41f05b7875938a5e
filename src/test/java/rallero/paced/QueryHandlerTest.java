package rallero.paced;

import static org.junit.jupiter.api.Assertions.*;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.*;

import jclient.ClientContext;
import jconnection.Connection;
import jfix.ProxyMessage;
import mivalia.XmlGenerator;
import rallero.HmdsRequestType;
import solleza.xml.CancelQuery;
import solleza.xml.Query;
import solleza.xml.QueryResponse;

/** Paced queries go to the server through the session's router; answers and missing routes reach the query's clients. */
class QueryHandlerTest {
    private final ClientContext context = new ClientContext(null);
    private final List<String> heard = new ArrayList<>();

    @BeforeEach void install() { ClientContext.install(context); }
    @AfterEach void uninstall() { ClientContext.install(null); }

    private static final class Key implements QueryKey {
        final String id;
        Key(String id) { this.id = id; }
        @Override public Query toQuery() {
            Query q = new Query();
            q.setRequestId(id);
            q.setSymbol("IBM");
            return q;
        }
        @Override public CancelQuery createCancel() { return new CancelQuery(id, HmdsRequestType.HISTORY_CANCEL); }
        @Override public boolean equals(Object o) { return o instanceof Key && ((Key) o).id.equals(id); }
        @Override public int hashCode() { return id.hashCode(); }
    }

    private final QueryHandler<Key, QueryResponse, String> handler = new QueryHandler<Key, QueryResponse, String>(QueryHandler.NO_EXPIRY) {
        @Override protected String handleResponse(Key key, QueryResponse response, byte[] data) { return "answer " + response.getRequestId(); }
        @Override protected QueryResponse createResponse() { return new QueryResponse(); }
        @Override protected String failureValue() { return "failed"; }
    };

    private final QueryClient<String> client = new QueryClient<String>() {
        @Override public void passResult(String value) { heard.add("result " + value); }
        @Override public void passResultText(String message) { heard.add("text " + message); }
        @Override public void passErrorText(String message) { heard.add("error " + message); }
    };

    @Test
    void withoutAConnectionTheClientHearsThatNoRouteWasFound() {
        handler.sendRequest(new Key("q1"), client);
        assertEquals(List.of("text " + QueryHandler.NO_ROUTE_MESSAGE), heard);
        assertEquals(0, context.getResponseRouter().size());
    }

    @Test
    void theAnswerToASentQueryReachesItsClientOnce() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Connection connection = new Connection("localhost", server.getLocalPort());
            context.setConnection(connection);
            connection.connect();
            handler.sendRequest(new Key("q2"), client);
            assertEquals(1, context.getResponseRouter().size());

            String xml = XmlGenerator.toXml(new QueryResponse("q2"), null);
            connection.dispatch(new ProxyMessage(0, "6040=" + QueryRouter.QUERY_REPLY + "\u0001" + QueryRouter.TAG_REQUEST_ID + "=q2\u0001213=" + xml + "\u0001"));
            assertEquals(List.of("result answer q2"), heard);
            // the answered query is released, and the router forgets its handler
            assertEquals(0, context.getResponseRouter().size());
            connection.dispatch(new ProxyMessage(0, "6040=" + QueryRouter.QUERY_REPLY + "\u0001" + QueryRouter.TAG_REQUEST_ID + "=q2\u0001213=" + xml + "\u0001"));
            assertEquals(1, heard.size());
        }
    }

    @Test
    void theRequestNamesItsTypeAndCarriesTheQueryAsXml() {
        Query q = new Key("q3").toQuery();
        String xml = QueryRouter.toXml(q);
        assertTrue(xml.startsWith("<HistoryRequest id=\"q3\">"), xml);
        assertTrue(xml.contains("<symbol>IBM</symbol>"), xml);
        assertTrue(xml.endsWith("</HistoryRequest>"), xml);
    }
}
