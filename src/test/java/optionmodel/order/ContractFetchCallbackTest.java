package optionmodel.order;

import static org.junit.jupiter.api.Assertions.*;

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
import jfix.FixMessageBase;
import jfix.ProxyMessage;

/** An index list asks the server for the definitions of the index's options and hands them to its listeners. */
class ContractFetchCallbackTest {

    /** A connection that keeps what is sent; replies are handed in by the test. */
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

    private static final int INDEX = 416911;
    private ClientContext previous;
    private CapturingConnection connection;
    private final List<List<ContractInfo>> delivered = new ArrayList<>();

    @BeforeEach
    void installSession() {
        previous = ClientContext.getInstance();
        ClientContext session = new ClientContext(null);
        connection = new CapturingConnection();
        session.setConnection(connection);
        session.getContractRegistry().register(new Contract2(INDEX, "SPX", ColumnFilter.INDEX, "CBOE", "USD"));
        ClientContext.install(session);
        new ButtonActionHandler().requestContracts(INDEX, (indexId, contracts) -> delivered.add(contracts), null);
    }

    @AfterEach
    void restoreSession() {
        ClientContext.install(previous);
    }

    private void reply(String... fields) {
        StringBuilder body = new StringBuilder("35=d" + FixMessageBase.SEPARATOR);
        body.append("320=").append(connection.sent.get(connection.sent.size() - 1).getRequestId()).append(FixMessageBase.SEPARATOR);
        for (String f : fields) {
            body.append(f).append(FixMessageBase.SEPARATOR);
        }
        connection.dispatch(new ProxyMessage(0, body.toString()));
    }

    @Test
    void theOptionsOfTheIndexComeBackAsItsList() {
        assertTrue(delivered.isEmpty(), "waits for the definitions");
        reply("55=SPX", "6008=5001", "167=OPT", "6457=" + INDEX, "207=CBOE", "107=SPX JUN 4000 C",
              "55=SPX", "6008=5002", "167=OPT", "6457=999", "207=CBOE", "107=SPY JUN 400 C",
              "55=SPX", "6008=5003", "167=OPT", "6457=" + INDEX, "207=CBOE", "107=N/A");
        assertEquals(1, delivered.size());
        assertEquals(1, delivered.get(0).size(), "only described options of this index");
        assertEquals(5001, delivered.get(0).get(0).conid());
    }

    @Test
    void aFailedDefinitionRequestStillReleasesTheListenersWithNothing() {
        reply("58=no security definition");
        assertEquals(1, delivered.size());
        assertTrue(delivered.get(0).isEmpty());
    }
}
