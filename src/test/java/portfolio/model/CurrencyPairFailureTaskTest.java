/*
 * Checks CurrencyPairSubscription, which looks up the FX pair for a currency against the base
 * currency in both orders through the client connection. The first pair received goes to every
 * callback, including ones added later, and any further pairs are ignored. Null goes out once, and
 * only after both orders fail; it goes out at once when there is no connection. The tests swap the
 * shared ClientContext connection and base currency and restore them after each test.
 */
package portfolio.model;

import static org.junit.jupiter.api.Assertions.*;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.LookupMode;
import jconnection.Connection;
import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;

/**
 * The FX pair a model needs for a currency: looked up in both orders against the base currency, the
 * first pair found answers every waiting and later caller, and only when both orders fail do they
 * get no pair.
 */
class CurrencyPairFailureTaskTest {

    /**
     * Captured at construction so that restore can put back the shared connection and base
     * currency.
     */
    private final ClientContext client = ClientContext.getInstance();
    private final Connection before = ClientContext.getConnection();
    private final String baseBefore = client.getBalanceService().getBaseCurrency();
    private final List<Contract2> answers = new ArrayList<>();
    private ServerSocket server;
    private CurrencyPairSubscription subscription;

    @AfterEach
    void restore() throws Exception {
        client.setConnection(before);
        client.getBalanceService().setBaseCurrency(baseBefore);
        if (server != null) {
            server.close();
        }
    }

    /**
     * Runs r on the Swing event thread and waits for it, so the subscription is created and
     * answered on that thread.
     */
    private static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
        SwingUtilities.invokeAndWait(() -> { }); // let the callbacks queued by r run
    }

    /** Opens the subscription with its two lookups waiting on a connection for their answer. */
    private void subscribeConnected(String currency) throws Exception {
        // Port 0 picks a free loopback port, and the connected connection makes the lookups wait
        // instead of failing at once, as they do without a connection.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Connection connection = new Connection("localhost", server.getLocalPort());
        client.setConnection(connection);
        connection.connect();
        client.getBalanceService().setBaseCurrency("USD");
        onEdt(() -> {
            subscription = new CurrencyPairSubscription(currency);
            subscription.addCallback(answers::add);
        });
        assertEquals(List.of(), answers, "waiting for the lookups");
    }

    /**
     * A one-entry lookup result describing a CASH contract with the given conid and symbol.
     */
    private static OrderBatch pair(int conid, String symbol) {
        DerivativeCacheEntry e = new DerivativeCacheEntry();
        e.setField(DerivativeCacheEntry.CONID, String.valueOf(conid));
        e.setField(DerivativeCacheEntry.SYMBOL, symbol);
        e.setField(DerivativeCacheEntry.SEC_TYPE, "CASH");
        e.setField(DerivativeCacheEntry.EXCHANGE, "IDEALPRO");
        e.setField(DerivativeCacheEntry.CURRENCY, "USD");
        return new OrderBatch(List.of(e));
    }

    /** A lookup of one order that found nothing, as the symbol lookup reports it. */
    private void failed(String pairName) {
        new CurrencyPairLookupTask(subscription, pairName).run();
        subscription.onPairsReceived(null, OrderBatch.EMPTY, LookupMode.EXACT);
    }

    @Test
    void theFirstPairFoundAnswersWaitingAndLaterCallers() throws Exception {
        subscribeConnected("EUR");
        onEdt(() -> failed("USD.EUR"));
        assertEquals(List.of(), answers, "one failed order is not final");
        onEdt(() -> subscription.onPairsReceived(null, pair(971_001, "EUR"), LookupMode.EXACT));
        assertEquals(1, answers.size());
        Contract2 found = answers.get(0);
        assertEquals(971_001, found.getConid());
        onEdt(() -> {
            // A second pair arriving later is ignored, and a callback added now gets the first
            // pair at once.
            subscription.onPairsReceived(null, pair(971_002, "USD"), LookupMode.EXACT);
            subscription.addCallback(answers::add);
        });
        assertEquals(List.of(found, found), answers, "a later caller gets the first pair at once, and only it");
    }

    @Test
    void whenBothOrdersFailEveryCallerGetsNoPairOnce() throws Exception {
        subscribeConnected("GBP");
        onEdt(() -> failed("GBP.USD"));
        assertEquals(List.of(), answers);
        // Only the second failure delivers null, and only once; a later callback then receives
        // null immediately.
        onEdt(() -> failed("USD.GBP"));
        assertEquals(Arrays.asList((Contract2) null), answers);
        onEdt(() -> subscription.addCallback(answers::add));
        assertEquals(Arrays.asList(null, null), answers);
    }

    @Test
    void withoutAConnectionBothLookupsFailAtOnce() throws Exception {
        // Without a connection, both lookups fail while the subscription is being set up, so the
        // callback gets null right away.
        client.setConnection(null);
        client.getBalanceService().setBaseCurrency("USD");
        onEdt(() -> new CurrencyPairSubscription("CHF").addCallback(answers::add));
        assertEquals(Arrays.asList((Contract2) null), answers);
    }
}
