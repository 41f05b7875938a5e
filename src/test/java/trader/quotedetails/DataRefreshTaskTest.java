/*
 * Tracks the contract a quote details state subscribes, read with QuoteDetailsState.subjectOf, as
 * the window is activated and its contract changes. It also records the model events the state
 * fires. The owner is built together with the test instance and disposed after each test. Each
 * step is followed by an empty invokeAndWait so that work queued on the event thread has run
 * before the checks.
 */
package trader.quotedetails;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.MainWindow;
import jcolumn.LayoutKeys;
import jfix.ColumnFilter;

/** An active quote details window subscribes the quote of the contract it shows. */
class DataRefreshTaskTest {

    private final Contract2 ibm = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
    private final Contract2 msft = new Contract2(272093, "MSFT", ColumnFilter.STOCK, "SMART", "USD");
    private final QuoteDetailsOwner owner = owner();
    /**
     * A copy-on-write list, because events may be appended on the event thread while the test
     * thread reads the list.
     */
    private final List<Integer> heard = new CopyOnWriteArrayList<>();

    /**
     * Creates a main window when the client has none yet, then a quote details window with the
     * plain layout.
     */
    private static QuoteDetailsOwner owner() {
        if (ClientContext.getInstance().getMainFrame() == null) {
            new MainWindow(ClientContext.getInstance(), "main");
        }
        QuoteDetailsContent content = new QuoteDetailsContent();
        content.setLayout(LayoutKeys.PLAIN);
        return new QuoteDetailsOwner(content, new QuoteDetailsTransferHandler());
    }

    @AfterEach
    void dispose() {
        owner.dispose();
    }

    private static void flushEdt() throws Exception {
        // Queues an empty task and waits for it; since the event queue runs tasks in order,
        // everything queued before it has run by then.
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void theShownContractIsSubscribedOnceTheWindowIsActive() throws Exception {
        QuoteDetailsState state = owner.getState();
        state.addListener(e -> heard.add(e.getType()));
        state.setContract(ibm);
        flushEdt();
        assertTrue(Contract2.isEmpty(QuoteDetailsState.subjectOf(state)), "an inactive window subscribes nothing");
        assertTrue(!heard.contains(ModelEvent.DATA_CHANGED));

        state.setActive(true);
        flushEdt();
        assertSame(ibm, QuoteDetailsState.subjectOf(state), "activation subscribes the contract shown");
        assertTrue(heard.contains(ModelEvent.DATA_CHANGED));

        state.setContract(msft);
        flushEdt();
        assertSame(msft, QuoteDetailsState.subjectOf(state), "a new contract of an active window is subscribed");
    }
}
