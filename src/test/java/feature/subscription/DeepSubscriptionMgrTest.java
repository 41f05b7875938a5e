/*
 * Tests a depth-subscription manager on two fronts: subscriptions shared by windows, keyed by
 * symbol and exchange, and holders listed by tag and sequence. The first test follows one
 * subscription from creation through attaching and releasing windows until nothing is left. The
 * second shows that a missing contract or empty symbol yields the NONE marker and nothing stored.
 * Each test builds its own manager, and the third makes a fresh tag name per run from
 * System.nanoTime.
 */
package feature.subscription;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;
import trader.common.SubscriptionState;
import trader.common.tag.Tag;

/** Depth subscriptions shared by book windows, and the holders kept per tag and sequence. */
class DeepSubscriptionMgrTest {

    /**
     * Only symbol and exchange vary between calls; the conid, security type and currency stay
     * fixed.
     */
    private static Contract2 contract(String symbol, String exchange) {
        return new Contract2(8314, symbol, ColumnFilter.STOCK, exchange, "USD");
    }

    @Test
    void windowsShareOneSubscriptionPerSymbolAndExchangeUntilTheLastIsReleased() {
        DeepSubscriptionMgr mgr = new DeepSubscriptionMgr();
        Object first = new Object();
        Object second = new Object();
        Object id = mgr.subscribe("holder", contract("IBM", "ISLAND"), first, "grp");
        assertSame(id, mgr.subscribe("IBM", "ISLAND", "other"));
        mgr.attach(id, second);
        // A second attach of the same window is ignored, so the list below holds it once.
        mgr.attach(id, second);
        assertEquals(List.of(first, second), mgr.find("IBM", "ISLAND").getWindows());
        assertEquals("holder", mgr.find("IBM", "ISLAND").getOwnerKey());
        assertFalse(mgr.isSubscribed("IBM", "ARCA"));

        // Releasing one window keeps the subscription while another is still attached; releasing
        // the last ends it and leaves the manager empty.
        mgr.release(first);
        assertTrue(mgr.isSubscribed("IBM", "ISLAND"));
        assertFalse(mgr.isAttached(id, first));
        mgr.release(second);
        assertFalse(mgr.isSubscribed("IBM", "ISLAND"));
        assertFalse(mgr.isAttached(id, second));
        assertEquals(0, mgr.size());
    }

    @Test
    void nothingIsSubscribedWithoutAContractOrSymbol() {
        DeepSubscriptionMgr mgr = new DeepSubscriptionMgr();
        assertSame(SubscriptionConstants.NONE, mgr.subscribe("k", null, new Object(), null));
        assertSame(SubscriptionConstants.NONE, mgr.subscribe("", "ISLAND", "k"));
        // Attaching to NONE must not create an entry, so size stays 0.
        mgr.attach(SubscriptionConstants.NONE, new Object());
        assertEquals(0, mgr.size());
    }

    @Test
    void holdersAreListedByTagAndSequenceAndResubscribingMovesThem() {
        DeepSubscriptionMgr mgr = new DeepSubscriptionMgr();
        Tag depth = new Tag("depth-" + System.nanoTime());
        SubscriptionState login = new SubscriptionState("a");
        SubscriptionState user = new SubscriptionState("b");
        mgr.subscribe(login, DeepSubscriptionMgr.Sequence.ON_LOGIN, depth);
        mgr.subscribe(user, DeepSubscriptionMgr.Sequence.ON_LOGIN, depth);
        // Resubscribing user under ON_USER_ACTION takes it out of the ON_LOGIN list for the same
        // tag.
        mgr.subscribe(user, DeepSubscriptionMgr.Sequence.ON_USER_ACTION, depth);
        // After this call login is expected under both depth and the null tag, so a null tag does
        // not drop its earlier listing.
        mgr.subscribe(login, DeepSubscriptionMgr.Sequence.ON_LOGIN, null);

        assertEquals(List.of(login), mgr.getHolders(depth, DeepSubscriptionMgr.Sequence.ON_LOGIN));
        assertEquals(List.of(user), mgr.getHolders(depth, DeepSubscriptionMgr.Sequence.ON_USER_ACTION));
        assertEquals(List.of(login), mgr.getHolders(null, DeepSubscriptionMgr.Sequence.ON_LOGIN));

        // Unsubscribing clears the holder from every tag, including the null one.
        mgr.unsubscribe(login);
        assertTrue(mgr.getHolders(depth, DeepSubscriptionMgr.Sequence.ON_LOGIN).isEmpty());
        assertTrue(mgr.getHolders(null, DeepSubscriptionMgr.Sequence.ON_LOGIN).isEmpty());
        // Holder subscriptions create no symbol subscription, so find has nothing for IBM on
        // ISLAND.
        assertNull(mgr.find("IBM", "ISLAND"));
    }
}
