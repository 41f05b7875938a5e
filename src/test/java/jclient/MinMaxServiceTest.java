package jclient;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jconnection.Connection;
import jfix.FixComponent;

/** Min and max queries of accounts' positions, as they go out on the session's connection. */
class MinMaxServiceTest {

    private final ClientContext previous = ClientContext.getInstance();
    private final ClientContext session = new ClientContext(null);

    @AfterEach
    void restore() {
        ClientContext.install(previous);
    }

    private static Connection recording(List<String> sent) {
        return new Connection("localhost", 1) {
            @Override
            public boolean send(FixComponent msg) {
                sent.add(msg.toFix());
                return true;
            }
        };
    }

    @Test
    void onANewConnectionEveryAccountsSubscriptionIsSentAgain() {
        ClientContext.install(session);
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        session.setConnection(recording(first));
        session.minMaxService().subscribe("U1", (account, ranges) -> { });
        session.minMaxService().subscribe("U2", (account, ranges) -> { });
        assertEquals(2, first.size());

        session.setConnection(recording(second));
        session.minMaxService().subscribe("U1", (account, ranges) -> { });

        assertEquals(2, second.size(), second.toString());
        assertEquals(1, second.stream().filter(m -> m.contains("\u00011=U1\u0001")).count(), second.toString());
        assertEquals(1, second.stream().filter(m -> m.contains("\u00011=U2\u0001")).count(), second.toString());
    }
}
