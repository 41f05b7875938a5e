package feature.pnl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jfix.ProxyMessage;

/** A daily P&L request over several accounts completes once every account has answered; the listener hears each account once. */
class PnLResponseHandlerTest {

    @AfterEach
    void uninstall() {
        ClientContext.install(null);
    }

    /** The server's P&L answer (message type 97) to one request. */
    private static ProxyMessage answer(int requestId, String pnl) {
        return new ProxyMessage(1, String.join("\u0001", "35=U", "6040=97", "262=" + requestId, "1=U1", "6584=" + pnl));
    }

    @Test
    void requestCompletesWhenEveryAccountHasAnsweredAndRepeatsAreNotHeardTwice() {
        ClientContext ctx = new ClientContext(null);
        ClientContext.install(ctx);
        twslaunch.jconnection.Connection server = new twslaunch.jconnection.Connection("localhost", 1);
        ctx.setServerConnection(server);
        jconnection.Connection channel = server.lookup(jconnection.Connection.class);
        AtomicInteger heard = new AtomicInteger();

        CompletableFuture<Void> all = DailyPnLManager.request(ctx,
                List.of(new AccountSpec("U1"), new AccountSpec("U2")), "USD", false, heard::incrementAndGet);
        // a fresh session's manager numbers the batch 1 and the accounts' requests 2 and 3
        assertFalse(all.isDone(), "nothing answered yet");

        channel.dispatch(answer(2, "N"));
        assertFalse(all.isDone(), "the second account is still out");
        assertEquals(1, heard.get(), "any answer completes an account of a plain request");

        channel.dispatch(answer(2, "N"));
        assertEquals(1, heard.get(), "a repeated answer for a completed account is not heard again");
        assertFalse(all.isDone());

        channel.dispatch(answer(3, "Y"));
        assertTrue(all.isDone());
        assertEquals(2, heard.get());
    }

    @Test
    void aRequestMadeWhileStoppedIsAnsweredAfterTheStart() {
        ClientContext ctx = new ClientContext(null);
        ClientContext.install(ctx);
        twslaunch.jconnection.Connection server = new twslaunch.jconnection.Connection("localhost", 1);
        ctx.setServerConnection(server);
        jconnection.Connection channel = server.lookup(jconnection.Connection.class);
        AtomicInteger heard = new AtomicInteger();
        DailyPnLManager.requestPnl(ctx, "U0", "user", false);
        DailyPnLManager manager = (DailyPnLManager) ctx.getServices().getService(DailyPnLManager.SERVICE_NAME);
        manager.stop();

        CompletableFuture<Void> all = DailyPnLManager.request(ctx, List.of(new AccountSpec("U1")), "USD", false, heard::incrementAndGet);
        assertFalse(all.isDone(), "nothing answered while stopped");
        // the request of U0 still waits for the logon and is not retried without end
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> manager.start());

        // the batch is numbered 2 and its account's request 3 once started
        channel.dispatch(answer(3, "Y"));
        assertTrue(all.isDone());
        assertEquals(1, heard.get());
    }
}
