/*
 * Tests the session's ScheduleQueries, reached through getServices().getFix(). A request for an id
 * that is already waiting for an answer joins the pending query instead of sending another. A
 * reply dispatched on the connection with that query's request id goes to every waiting caller,
 * and after that the same id sends a new query. Without a connection, request returns false and no
 * caller is answered.
 */
package jclient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jconnection.Connection;
import jfix.FixComponent;
import jfix.FixScheduleResponse;
import jfix.ProxyMessage;

/** Trading schedule queries sent for exchange parameter ids and their answers handed to the callers. */
class ScheduleQueriesTest {

    /**
     * SOH, character 1, is the FIX field separator used in the reply text built below.
     */
    private static final char SOH = (char) 1;

    private final ClientContext previous = ClientContext.getInstance();
    private final ClientContext session = new ClientContext(null);
    private final List<FixComponent> sent = new ArrayList<>();
    private final List<FixScheduleResponse> answers = new ArrayList<>();
    private final Connection connection = new Connection("localhost", 1) {
        @Override
        public boolean send(FixComponent msg) {
            sent.add(msg);
            return true;
        }
    };

    private ScheduleQueries queries() {
        return session.getServices().getFix().getScheduleQueries();
    }

    @AfterEach
    void restore() {
        ClientContext.install(previous);
    }

    @Test
    void callersOfOnePendingIdShareOneQueryAndBothGetTheAnswer() {
        session.setConnection(connection);
        ClientContext.install(session);

        // Both calls pass false as it stands, and each returns true while only one query is in
        // flight.
        assertTrue(queries().request("NYSE-1", answers::add, false));
        assertTrue(queries().request("NYSE-1", answers::add, false));
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).toFix().contains("6256=NYSE-1"), sent.get(0).toFix());

        // The reply carries the sent query's request id under 320 and NYSE-1 under 6256, so it
        // matches the pending query.
        connection.dispatch(new ProxyMessage("35=U" + SOH + "320=" + sent.get(0).getRequestId() + SOH + "6256=NYSE-1" + SOH));
        assertEquals(2, answers.size());

        // The answered query is no longer pending, so the same id sends a second message.
        queries().request("NYSE-1", answers::add, false);
        assertEquals(2, sent.size());
    }

    @Test
    void queryCannotGoOutWithoutAConnection() {
        ClientContext.install(session);

        // No connection was set on this session, so the request reports false at once.
        assertFalse(queries().request("NYSE-1", answers::add, false));
        assertTrue(answers.isEmpty());
    }
}
