/*
 * Drives BookWindow through a fake view whose frame carries a window group, and checks what
 * happens when a contract is shown. A frame in a real group gets the contract's depth subscribed,
 * the subscription key attached to the view and the contract's flags at 100 until dispose drops
 * them back to 6. A frame in GROUP_NONE gets the contract shown but nothing subscribed. Each test
 * runs wholly on the Swing event thread through invokeAndWait.
 */
package lannovio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import belvalio.WindowGroup;
import feature.group.GroupWindow;
import feature.subscription.DeepSubscriptionMgr;
import jclient.ClientContext;
import jclient.Contract2;
import jfix.ColumnFilter;
import pelbetec.HotkeyMgr;
import trader.common.SubscriptionState;
import trader.common.data.table.IUserInputAcceptor;
import trader.common.tag.Tag;

/** Showing a contract in a book window: subscribing its depth, or showing it unsubscribed. */
class BookWindowTest {

    /**
     * JUnit builds a new instance per test, so each test gets its own tag; the nanoTime suffix
     * keeps holders under it apart from other runs, which the single-holder check in the second
     * test depends on.
     */
    private final Tag tag = new Tag("book-" + System.nanoTime());

    /** A frame in a window group. */
    static class GroupFrame extends JFrame implements GroupWindow {
        final WindowGroup group;
        GroupFrame(WindowGroup group) { this.group = group; }
        @Override public WindowGroup getWindowGroup() { return group; }
        @Override public boolean isMaximized() { return false; }
    }

    /** The book's window, recording what it was told to show. */
    static class Depth implements BookWindowView {
        final GroupFrame frame;
        final Object identifier = new Object();
        boolean active;
        Contract2 shown;
        boolean subscribed;
        /**
         * The group given here decides which path show takes, as the two tests compare.
         */
        Depth(WindowGroup group) { frame = new GroupFrame(group); }
        @Override public Window getComponent() { return frame; }
        @Override public Object getIdentifier() { return identifier; }
        @Override public void setActive(boolean active) { this.active = active; }
        @Override public void update(Contract2 contract, boolean subscribed) { shown = contract; this.subscribed = subscribed; }
        @Override public IUserInputAcceptor getSymbolTable() { return null; }
        @Override public JTable getTable() { return null; }
        @Override public WindowHotkeys getHotkeys() { return null; }
        @Override public void focus() { }
    }

    class Book extends BookWindow {
        Book(Object key) { super(ClientContext.getInstance(), new SubscriptionState(key)); }
        /**
         * Opening goes straight to loadBook, so show reaches the loading path without any
         * restricted-window reuse.
         */
        @Override public void openBook(Contract2 c, boolean front, RestrictedWindowController.Reuse r) { loadBook(c, front); }
        @Override public HotkeyMgr getHotkeyMgr() { return null; }
        @Override public Tag getTag() { return tag; }
    }

    /**
     * The depth subscription manager is reached through the client context's account-change
     * listener; the tests query it for attachments, subscriptions and holders.
     */
    private static DeepSubscriptionMgr depth() {
        return ClientContext.getInstance().getAccountChanges().getListener();
    }

    private static Contract2 contract(String symbol) {
        // The symbol gets a nanoTime suffix so each call yields a new contract, and subscriptions
        // made for one call do not show up for another.
        return new Contract2(8314, symbol + System.nanoTime(), ColumnFilter.STOCK, "ISLAND", "USD");
    }

    @Test
    void aGroupedWindowSubscribesTheContractsDepthUntilTheBookIsDisposed() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Book book = new Book(null);
            Depth window = new Depth(WindowGroup.create());
            book.bindWindow(book, window);
            Contract2 contract = contract("IBM");
            // Read before show; the last check of this block expects show to have raised the
            // instance id.
            int before = book.getInstanceId();

            book.show(contract, false);
            assertSame(contract, book.getSession());
            assertTrue(book.getSubscriptions().isActive());
            assertTrue(window.active);
            assertTrue(window.subscribed);
            assertSame(contract, window.shown);
            assertTrue(depth().isAttached(book.getSubscriptions().getKey(), window));
            // The bound book reports flags 100 while its depth is subscribed, whereas a freshly
            // made, unrelated contract reports 6.
            assertEquals(100, BookWindow.getFlagsFor(book));
            assertEquals(6, BookWindow.getFlags(contract("MSFT")));
            assertTrue(book.getInstanceId() > before);

            // Dispose must end the subscription, unbind the window and bring the shown contract's
            // flags back to 6.
            book.dispose();
            assertFalse(book.getSubscriptions().isActive());
            assertNull(book.getWindow());
            assertEquals(6, BookWindow.getFlags(contract));
        });
    }

    @Test
    void anUngroupedWindowShowsTheContractUnsubscribed() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Book fresh = new Book(null);
            Depth window = new Depth(WindowGroup.GROUP_NONE);
            fresh.bindWindow(fresh, window);
            Contract2 contract = contract("IBM");
            fresh.show(contract, false);
            assertSame(contract, window.shown);
            assertFalse(window.subscribed);
            assertFalse(fresh.getSubscriptions().isActive());
            // Nothing subscribed depth for this symbol on ISLAND, so the manager reports it
            // unsubscribed.
            assertFalse(depth().isSubscribed(contract.getSymbol(), "ISLAND"));

            Book subscribed = new Book("old");
            Depth other = new Depth(WindowGroup.GROUP_NONE);
            // Starts active so the test can see show switch the view off for an ungrouped window.
            other.active = true;
            subscribed.bindWindow(subscribed, other);
            subscribed.show(contract, false);
            assertFalse(subscribed.getSubscriptions().isActive());
            assertFalse(other.active);
            assertSame(contract, subscribed.getSession());
            // Exactly one holder, this book's, is registered under the tag for the on-user-action
            // sequence; the fresh book above added none.
            assertEquals(java.util.List.of(subscribed.getSubscriptions()),
                depth().getHolders(tag, DeepSubscriptionMgr.Sequence.ON_USER_ACTION));
        });
    }
}
