package portfolio.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jalrotor.models.Callback;
import jclient.ClientContext;
import jconnection.Connection;
import jfix.FixComponent;
import jfix.FixDimensionRequest;
import jfix.FixDimensionTransferRequest;
import talnozo.Fraction;

/** Bootstrapping an ideal model: the source's transfers are sent, then the model is marked populated; no data ends it with a calculation error. */
class ModelDataHandlerTest {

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
    private ClientContext session;
    private CapturingConnection connection;
    private final List<IdealModelsManager$BootstrapResult> results = new ArrayList<>();

    @BeforeEach
    void installSession() {
        previous = ClientContext.getInstance();
        session = new ClientContext(null);
        connection = new CapturingConnection();
        session.setConnection(connection);
        session.setConnected(true);
        ClientContext.install(session);
    }

    @AfterEach
    void restoreSession() {
        ClientContext.install(previous);
    }

    /** A source of the given model that answers with the given transfers. */
    private static DataSource source(String name, List<FixDimensionTransferRequest> transfers) {
        return new DataSource() {
            @Override public boolean isReady() { return true; }
            @Override public String getName() { return name; }
            @Override public void loadData(Callback<List<FixDimensionTransferRequest>> callback) { callback.execute(transfers); }
        };
    }

    private ModelRegistry registry() {
        return session.getBalanceService().getModelRegistry();
    }

    @Test
    void theTransfersAreSentAndThenTheModelIsMarkedPopulated() {
        FixDimensionTransferRequest transfer = new FixDimensionTransferRequest("U1", "Core", "BOOTA", "AAPL", new Fraction(5, 1, false), 1);
        registry().bootstrap(source("BOOTA", List.of(transfer)), results::add);
        assertEquals(List.of(IdealModelsManager$BootstrapResult.OK), results);
        assertEquals(2, connection.sent.size());
        assertSame(transfer, connection.sent.get(0));
        assertEquals(FixDimensionRequest.RequestType.UPDATE_MODEL, ((FixDimensionRequest) connection.sent.get(1)).getRequestType());
        assertEquals(IdealModelsManager$IdealState.POPULATED, registry().getIdealState("BOOTA"));
    }

    /** No transfers only marks the model populated; no data at all ends with a calculation error and sends nothing. */
    @Test
    void noTransfersOnlyMarksTheModelAndNoDataFailsIt() {
        registry().bootstrap(source("BOOTB", List.of()), results::add);
        assertEquals(1, connection.sent.size());
        assertEquals(IdealModelsManager$IdealState.POPULATED, registry().getIdealState("BOOTB"));

        registry().bootstrap(source("BOOTC", null), results::add);
        assertEquals(List.of(IdealModelsManager$BootstrapResult.OK, IdealModelsManager$BootstrapResult.CalculationError), results);
        assertEquals(1, connection.sent.size());
        assertNotEquals(IdealModelsManager$IdealState.POPULATED, registry().getIdealState("BOOTC"));
    }
}
