package jalrotor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import feature.configure.AccountSpec2;

import jclient.ClientContext;

import jconnection.Connection;

import jfix.FixAccountSearchRequest;
import jfix.FixComponent;
import jfix.ProxyMessage;

import org.junit.jupiter.api.Test;

/** A server-side account search goes out as the account search request and its answer is read by the account search response. */
class AccountSearchMgrServerSearchTest {

    /** A connection that keeps what it is asked to send. */
    private static final class RecordingConnection extends Connection {
        final List<FixComponent> sent = new ArrayList<>();

        RecordingConnection() {
            super("localhost", 4001);
        }

        @Override
        public boolean send(FixComponent msg) {
            sent.add(msg);
            return true;
        }
    }

    @Test
    void theSearchIsSentAndItsAnswerListsTheAccountsFound() throws Exception {
        ClientContext session = new ClientContext(null);
        ClientContext.install(session);
        RecordingConnection connection = new RecordingConnection();
        session.setConnection(connection);
        AccountSearchMgr mgr = session.getAccountSearch();
        mgr.setServerSide(true);
        List<Object[]> results = new ArrayList<>();
        mgr.search(this, "U12", (text, result, accounts, count, error) -> results.add(new Object[] { text, result, accounts, count }));

        assertEquals(1, connection.sent.size());
        FixAccountSearchRequest request = assertInstanceOf(FixAccountSearchRequest.class, connection.sent.get(0));
        assertTrue(request.toFix().contains("6040=183"), request.toFix());

        mgr.onMessage(AccountSearchMgr.MESSAGE_TYPE, new ProxyMessage(1, String.join("\u0001",
                "6040=183", "6556=" + request.getRequestId(), "8126=3", "6095=Main/U123,U124")));
        SwingUtilities.invokeAndWait(() -> { });

        assertEquals(1, results.size());
        Object[] r = results.get(0);
        assertEquals("U12", r[0]);
        assertEquals(AccountSearchMgr$SearchResult.HAS_MORE, r[1]);
        assertEquals(List.of(new AccountSpec2("Main", false, "U123"), new AccountSpec2(null, false, "U124")), r[2]);
        assertEquals(5, r[3]);
    }
}
