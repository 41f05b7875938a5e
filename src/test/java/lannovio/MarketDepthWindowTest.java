/*
 * Opens a real MarketDepthWindow in a new window group and follows it through its life: it loads
 * its contract with depth subscribed through the given holder, a group event moves it to another
 * contract, and after dispose group events no longer move it. Construction and dispose run on the
 * Swing event thread, and flush waits for the work they queue before each check. The frame is
 * disposed in finally so a failed assertion does not leave it open.
 */
package lannovio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import belvalio.WindowGroup;
import feature.group.GroupEvent;
import feature.group.GroupManager;
import feature.messages.Messages;
import feature.subscription.DeepSubscriptionMgr;
import jclient.ClientContext;
import jclient.Contract2;
import jfix.ColumnFilter;
import pelbetec.selection.SelectionContext;
import trader.common.SubscriptionState;
import trader.common.tag.Tags;

/** A market depth window opened in a group: it loads and subscribes its contract and follows the group. */
class MarketDepthWindowTest {

    /**
     * Switched off once for the whole class, before any window is built.
     */
    @BeforeAll
    static void noIntroMessage() {
        Messages.manualOrderTimeIntro.setActive(false);
    }

    /**
     * Each contract takes the next conid, from 7000 up, so contracts made in one run differ by id
     * as well as by symbol.
     */
    private static int conid = 7000;

    private static Contract2 contract(String symbol) {
        return new Contract2(conid++, symbol + System.nanoTime(), ColumnFilter.STOCK, "ISLAND", "USD");
    }

    /**
     * Each invokeAndWait waits for events already queued; the second lets events queued by the
     * first batch run too.
     */
    private static void flush() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void theWindowLoadsItsContractSubscribedAndFollowsItsGroupUntilDisposed() throws Exception {
        WindowGroup group = WindowGroup.create();
        Contract2 ibm = contract("IBM");
        SubscriptionState holder = new SubscriptionState();
        // A one-element array lets the lambda run on the event thread hand back the window it
        // builds.
        MarketDepthWindow[] book = new MarketDepthWindow[1];
        SwingUtilities.invokeAndWait(() -> book[0] = new MarketDepthWindow(ibm, holder,
            new SelectionContext(group), DeepSubscriptionMgr.Sequence.ON_USER_ACTION));
        flush();
        Window frame = book[0].getWindow().getComponent();
        try {
            assertEquals(ibm.getSymbol(), book[0].getSession().getSymbol());
            assertTrue(holder.isActive());
            // The subscribed contract reads 100 here; after dispose the last shown contract reads
            // 6.
            assertEquals(100, BookWindow.getFlags(ibm));
            assertTrue(ClientContext.getInstance().getAccountChanges().getListener()
                .getHolders(Tags.marketDepthTag, DeepSubscriptionMgr.Sequence.ON_USER_ACTION).contains(holder));

            Contract2 msft = contract("MSFT");
            // Publishing on the window's own group switches the book to MSFT, and the flags follow
            // to the new contract.
            GroupManager.getInstance().publish(new GroupEvent(msft, group));
            flush();
            assertEquals(msft.getSymbol(), book[0].getSession().getSymbol());
            assertEquals(100, BookWindow.getFlags(msft));

            SwingUtilities.invokeAndWait(() -> book[0].dispose());
            assertFalse(holder.isActive());
            assertEquals(6, BookWindow.getFlags(msft));
            // After dispose a group event for AAPL no longer changes the session, which stays on
            // MSFT.
            GroupManager.getInstance().publish(new GroupEvent(contract("AAPL"), group));
            flush();
            assertEquals(msft.getSymbol(), book[0].getSession().getSymbol());
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
