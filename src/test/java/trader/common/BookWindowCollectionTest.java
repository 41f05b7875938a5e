/*
 * Exercises the book window collection through its shared instance. Each test fills chosen slots
 * with book holders and then checks which book is picked for reuse, which windows a session close
 * destroys, and how a lookup by secondary name claims an entry for an application. The collection
 * is a singleton, so the after-each step empties every slot and one test's windows do not carry
 * into the next. Holders record a destroy in a flag instead of closing, so the assertions read
 * that flag.
 */
package trader.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.subscription.ApplicationAdapters;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Window2;
import jfix.ColumnFilter;
import lannovio.BookHolder;
import lannovio.BookWindow;
import lannovio.RestrictedWindowController;
import pelbetec.HotkeyMgr;
import trader.common.tag.Tag;

/** The shared collection of book windows: picking a book to reuse and closing books by session. */
class BookWindowCollectionTest {

    /** The window that opens books. */
    static class Opener extends JFrame implements BookHolder.Owner {
        final boolean primary;
        Opener(boolean primary) { this.primary = primary; }
        /**
         * Reports the flag given at construction; closeOthers treats books of the primary opener
         * differently from the others, as the third test shows.
         */
        @Override public boolean isPrimary() { return primary; }
    }

    private static final Opener PRIMARY = new Opener(true);
    private static final Opener OTHER = new Opener(false);

    /** A book showing a contract of the session, subscribed while it has a key. */
    static class Book extends BookWindow {
        /**
         * The subscription key is "depth" for an active book and null for an inactive one. The
         * session is a stock contract whose first argument is the given session number, which is
         * what closeMatching is called with.
         */
        Book(int session, boolean active) {
            super(ClientContext.getInstance(), new SubscriptionState(active ? "depth" : null));
            setSession(new Contract2(session, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        }
        @Override public void openBook(Contract2 c, boolean f, RestrictedWindowController.Reuse r) { }
        @Override public HotkeyMgr getHotkeyMgr() { return null; }
        @Override public Tag getTag() { return null; }
    }

    /** A book window that records being destroyed. */
    static class Holder extends Window2 implements BookHolder {
        final BookWindow book;
        final Opener owner;
        boolean destroyed;
        Holder(BookWindow book, Opener owner) { super("book", "book"); this.book = book; this.owner = owner; }
        @Override public BookWindow getBook() { return book; }
        @Override public Window getOwner() { return owner; }
        /**
         * Records only an unconfirmed destroy: a call with false sets the flag, and a later call
         * with true clears it again.
         */
        @Override public void destroyWindow(boolean confirmed) { destroyed = !confirmed; }
        /**
         * Delegates to the book, so the collection sees the session the book was built with.
         */
        @Override public Contract2 getSession() { return book.getSession(); }
    }

    private final BookWindowCollection books = BookWindowCollection.getInstance();

    /**
     * Builds the holder on the event thread because it is a Swing window, then installs it into
     * the existing entry at the slot and names it "book" plus the slot, so slot 6 is found as
     * "book6". The cast assumes each entry of this collection is a BookEntry.
     */
    private Holder place(int slot, Book book, Opener owner) throws Exception {
        // A one-element array lets the lambda hand the new holder back out.
        Holder[] holder = new Holder[1];
        SwingUtilities.invokeAndWait(() -> holder[0] = new Holder(book, owner));
        BookEntry entry = (BookEntry) books.getWindows().get(slot);
        entry.setWindow(holder[0]);
        entry.setSecondaryName("book" + slot);
        return holder[0];
    }

    @AfterEach
    void clear() throws Exception {
        // Clears window, secondary name and application on every entry before disposing the
        // window, so the next test starts with empty slots.
        for (WindowEntry entry : books.getWindows()) {
            Window2 window = entry.getWindow();
            entry.setWindow(null);
            entry.setSecondaryName(null);
            ((BookEntry) entry).setApp(null);
            if (window != null) {
                SwingUtilities.invokeAndWait(window::dispose);
            }
        }
    }

    @Test
    void theActiveBookWithTheLowestIdIsReusedUnderANewId() throws Exception {
        // With every slot cleared there is no book to reuse.
        assertNull(books.findLargest());
        // All three books show session 1. They are built in the order inactiveOldest, activeOlder,
        // first, but first is placed in the lowest slot.
        Book inactiveOldest = new Book(1, false);
        Book activeOlder = new Book(1, true);
        Book first = new Book(1, false);
        place(3, first, OTHER);
        place(4, inactiveOldest, OTHER);
        place(5, activeOlder, OTHER);

        // The subscribed book is picked even though first sits in a lower slot. Afterwards its
        // instance id is above first's, although it was built before first, so reuse gives it a
        // new id.
        assertSame(activeOlder, books.findLargest());
        assertTrue(activeOlder.getInstanceId() > first.getInstanceId());
        // findMainBook returns the book whose window matches the predicate, even when that book is
        // not subscribed.
        assertSame(inactiveOldest, books.findMainBook(w -> ((Holder) w).book == inactiveOldest));
    }

    @Test
    void closingASessionDisposesOnlyItsSubscribedBooks() throws Exception {
        // Two books of session 7, one subscribed and one not, and a subscribed book of session 8.
        Holder match = place(1, new Book(7, true), OTHER);
        Holder unsubscribed = place(2, new Book(7, false), OTHER);
        Holder otherSession = place(3, new Book(8, true), OTHER);

        // Only the subscribed session-7 book is destroyed, and its subscription is inactive
        // afterwards. The unsubscribed book of the same session and the session-8 book stay.
        books.closeMatching(7);
        assertTrue(match.destroyed);
        assertFalse(match.book.getSubscriptions().isActive());
        assertFalse(unsubscribed.destroyed);
        assertFalse(otherSession.destroyed);
    }

    @Test
    void closingOthersKeepsTheCurrentBookAndThePrimaryOwnersBooks() throws Exception {
        // current and sameOwner belong to the primary opener and otherOwner to the other one; all
        // three show session 7.
        Holder current = place(1, new Book(7, true), PRIMARY);
        Holder sameOwner = place(2, new Book(7, true), PRIMARY);
        Holder otherOwner = place(3, new Book(7, true), OTHER);
        Holder otherSession = place(4, new Book(8, true), OTHER);

        // Around a book of the primary opener, only the session-7 book of the non-primary opener
        // is destroyed. The other primary-owned book survives, and so does the session-8 book.
        books.closeOthers(current);
        assertFalse(current.destroyed);
        assertFalse(sameOwner.destroyed);
        assertTrue(otherOwner.destroyed);
        assertFalse(otherSession.destroyed);

        // Starting instead from a non-primary book of session 8, the earlier session-8 book is now
        // destroyed.
        Holder notPrimary = place(5, new Book(8, true), OTHER);
        books.closeOthers(notPrimary);
        assertTrue(otherSession.destroyed);
    }

    @Test
    void aBookFoundByNameIsClaimedUnlessAnotherAppHoldsIt() throws Exception {
        place(2, new Book(1, false), OTHER);
        place(6, new Book(1, false), OTHER);
        // Finding "book6" returns the slot-6 entry and claims it for the current application.
        BookEntry named = (BookEntry) books.findBySecondaryName("book6");
        assertSame(books.getWindows().get(6), named);
        assertSame(ApplicationAdapters.app, named.getApp());

        // Once another application holds slot 6, the lookup for "book6" falls back to slot 2, the
        // first placed book, and so does a name no entry has. The last assertion shows that the
        // fallback entry is claimed for the current application.
        named.setApp(new ApplicationAdapters("other"));
        assertEquals(2, books.findBySecondaryName("book6").getIndex());
        assertEquals(2, books.findBySecondaryName("missing").getIndex());
        assertSame(ApplicationAdapters.app, books.getFirstWindow().getApp());
    }
}
