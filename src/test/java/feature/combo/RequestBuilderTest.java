/*
 * Checks that a RequestBuilder given both a contract and a listener sends a trading hours request
 * and reports back to its subscriber. Its listener stays in the request service's subscriber
 * registry until unsubscribe. A builder missing either the contract or the listener sends nothing
 * and registers nothing. Each test installs the session as the ClientContext first and removes it
 * afterwards. Builder calls run on the Swing event thread, and settle drains the tasks they post
 * before the asserts read the results.
 */
package feature.combo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;

/** A trading hours request built for a contract: sent for its subscriber, its listener kept until unsubscribed. */
class RequestBuilderTest {

    /**
     * Built with null and installed per test; its request service holds the registry and the
     * notification map that the asserts inspect.
     */
    private final ClientContext session = new ClientContext(null);
    private final List<String> heard = new ArrayList<>();
    /**
     * Records each callback by name; the asserts use contains, so neither the order nor repeats of
     * the two entries are pinned down.
     */
    private final RequestCallback subscriber = new RequestCallback() {
        @Override public void onUnavailable() { heard.add("none"); }
        @Override public void onFinished() { heard.add("finished"); }
    };
    private final ChangeListener listener = new ChangeListener() {
        @Override public Runnable notifyChange(Set<Contract2> exchanges, Runnable flush) { return flush; }
        @Override public void onUnsolicited(ExchangeRequest request) { }
    };

    /**
     * Clears the installed context so one test's session does not carry over into the next.
     */
    @AfterEach void uninstall() { ClientContext.install(null); }

    private static Contract2 contract(String exchange) {
        return new Contract2(265598, "AAPL", null, exchange, "USD");
    }

    /**
     * Copies the request service's registered listeners into a new HashSet, so they can be
     * compared by set equality.
     */
    private Set<ChangeListener> listeners() {
        return RequestService.subscriberRegistry(session.services().requestService()).collectInto(new HashSet<>());
    }

    /** Lets the event thread run what the request posted. */
    private static void settle() throws Exception {
        // Each empty invokeAndWait returns only after every task queued before it has run. Five
        // rounds let tasks that post further tasks, a few steps deep, finish before the asserts.
        for (int i = 0; i < 5; i++)
            SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void runSendsTheRequestForTheSubscriberAndKeepsTheListenerUntilUnsubscribe() throws Exception {
        ClientContext.install(session);
        RequestBuilder builder = new RequestBuilder(subscriber).withContract(contract("NYSE")).withListener(listener);
        // run takes the session directly, while the second test's builders get it through
        // withSession and then call subscribe.
        SwingUtilities.invokeAndWait(() -> builder.run(session));
        settle();
        // no connection: the subscriber hears that no hours could be had
        assertTrue(heard.contains("none"), heard.toString());
        assertTrue(heard.contains("finished"), heard.toString());
        // Exactly one listener is registered: the builder's own.
        assertEquals(Set.of(listener), listeners());

        // Called from the test thread; the registry is empty straight after it.
        builder.unsubscribe();
        assertTrue(listeners().isEmpty());
    }

    @Test
    void noRequestIsMadeWithoutAListenerOrWithoutAContract() throws Exception {
        ClientContext.install(session);
        SwingUtilities.invokeAndWait(() -> {
            // The first builder has no listener and the second has no contract.
            new RequestBuilder(subscriber).withContract(contract("NYSE")).withSession(session).subscribe();
            new RequestBuilder(subscriber).withListener(listener).withSession(session).subscribe();
        });
        settle();
        // No callback fired, no listener was kept and no notification was created, so nothing was
        // requested at all.
        assertEquals(List.of(), heard);
        assertTrue(listeners().isEmpty());
        assertTrue(RequestService.notificationMap(session.services().requestService()).isEmpty());
    }
}
