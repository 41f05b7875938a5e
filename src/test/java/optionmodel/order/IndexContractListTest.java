package optionmodel.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;

import jconnection.Connection;

import jfix.ColumnFilter;
import jfix.FixComponent;
import jfix.ProxyMessage;

/**
 * Loads the contract list of an index the way the option order code does: the index is looked up,
 * a definition request goes out for its symbol, and the derivatives in the answer whose underlying
 * is the index become the list its listeners get.
 */
class IndexContractListTest {

    private static final char SOH = (char) 1;
    private static final int INDEX_CONID = 416904;

    /** A connection that keeps what is sent instead of writing it to a socket. */
    private static final class CapturingConnection extends Connection {
        final List<FixComponent> sent = new ArrayList<>();

        CapturingConnection() {
            super("localhost", 4001);
        }

        @Override
        public boolean send(FixComponent msg) {
            sent.add(msg);
            return true;
        }
    }

    private ClientContext previous;
    private CapturingConnection connection;

    @BeforeEach
    void installSession() {
        previous = ClientContext.getInstance();
        ClientContext session = new ClientContext(null);
        connection = new CapturingConnection();
        session.setConnection(connection);
        session.getContractRegistry().register(new Contract2(INDEX_CONID, "SPX", ColumnFilter.IND, "CBOE", "USD"));
        ClientContext.install(session);
    }

    @AfterEach
    void restoreSession() {
        ClientContext.install(previous);
    }

    private static String entry(int conid, int underlying, String description) {
        return "55=SPX" + SOH + "167=OPT" + SOH + "207=CBOE" + SOH + "15=USD" + SOH + "6008=" + conid + SOH
                + "6457=" + underlying + SOH + "107=" + description + SOH;
    }

    @Test
    void listenersGetTheIndexDerivativesFromTheDefinitionAnswer() {
        ButtonActionHandler lists = new ButtonActionHandler();
        List<List<ContractInfo>> delivered = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        lists.requestContracts(INDEX_CONID, (indexId, contracts) -> {
            ids.add(indexId);
            delivered.add(contracts);
        }, null);

        // The index is known, so the definition request for its symbol is out and nothing is
        // delivered before the answer.
        assertEquals(1, connection.sent.size());
        assertTrue(delivered.isEmpty());
        String requestId = connection.sent.get(0).getRequestId();
        assertNotNull(requestId);

        String answer = "35=d" + SOH + "320=" + requestId + SOH
                + entry(500001, INDEX_CONID, "SPX DEC 4000 CALL")
                + entry(500002, 777, "OTHER UNDERLYING")
                + entry(500003, INDEX_CONID, "N/A");
        connection.dispatch(new ProxyMessage(answer));

        assertEquals(1, delivered.size());
        assertEquals(INDEX_CONID, ids.get(0).intValue());
        List<ContractInfo> contracts = delivered.get(0);
        assertEquals(1, contracts.size());
        assertEquals(500001, contracts.get(0).getConid());
        // The list is kept: a later listener is told at once, with the same contracts.
        List<List<ContractInfo>> later = new ArrayList<>();
        lists.requestContracts(INDEX_CONID, (indexId, list) -> later.add(list), null);
        assertEquals(1, later.size());
        assertEquals(contracts, later.get(0));
        assertEquals(1, connection.sent.size());
    }
}
