package optionmodel.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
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

/** An index list that cannot be loaded still releases its waiting listeners, with an empty list. */
class OrderIndexListTest {

    /** A connection that keeps what is sent instead of writing it to a socket. */
    private static final class CapturingConnection extends Connection {
        final List<FixComponent> sent = new ArrayList<>();
        boolean refuse;

        CapturingConnection() {
            super("localhost", 4001);
        }

        @Override
        public boolean send(FixComponent msg) {
            sent.add(msg);
            return !refuse;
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
        session.getContractRegistry().register(new Contract2(416905, "AAPL", ColumnFilter.STOCK, "SMART", "USD"));
        ClientContext.install(session);
    }

    @AfterEach
    void restoreSession() {
        ClientContext.install(previous);
    }

    @Test
    void aContractThatIsNoIndexGivesListenersAnEmptyList() {
        List<List<ContractInfo>> delivered = new ArrayList<>();
        int[] ready = new int[1];
        new ButtonActionHandler().requestContracts(416905, (indexId, contracts) -> delivered.add(contracts),
                () -> ready[0]++);
        assertEquals(1, delivered.size());
        assertTrue(delivered.get(0).isEmpty());
        assertEquals(1, ready[0]);
    }

    @Test
    void aLookupThatCannotBeSentGivesListenersAnEmptyList() {
        connection.refuse = true;
        List<List<ContractInfo>> delivered = new ArrayList<>();
        new ButtonActionHandler().requestContracts(999001, (indexId, contracts) -> delivered.add(contracts), null);
        assertEquals(1, connection.sent.size());
        assertEquals(1, delivered.size());
        assertTrue(delivered.get(0).isEmpty());
    }
}
