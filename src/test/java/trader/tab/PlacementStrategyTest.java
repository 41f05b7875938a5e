/*
 * Checks the index each PlacementStrategy picks for a new tab in an ActivatableContainer. LAST and
 * DEFAULT append, FIRST and FIXED go to the front, and ACTIVE limits the asked index to the tab
 * count or to the focused tab's spot. Focus is faked by installing a KeyboardFocusManager that
 * reports a chosen blotter table as focus owner, so no window has to be shown. After each test the
 * window is disposed and the captured manager is reinstalled, so the fake cannot reach later
 * tests.
 */
package trader.tab;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.KeyboardFocusManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.BlotterComponent;

/** Where a new tab lands on a window's tab strip, by the placement the caller asks for. */
class PlacementStrategyTest {

    private final ActivatableContainer window = new ActivatableContainer(false);
    /**
     * Captured when the test instance is built, before any test installs a fake manager, so
     * restoreFocusManager can put the real one back.
     */
    private final KeyboardFocusManager saved = KeyboardFocusManager.getCurrentKeyboardFocusManager();

    @AfterEach
    void restoreFocusManager() {
        // Without this, the fake manager from focus() would keep reporting a stale focus owner to
        // every later test in the JVM.
        KeyboardFocusManager.setCurrentKeyboardFocusManager(saved);
        window.dispose();
    }

    /** A page holding a blotter, as the program builds table pages. */
    private static Tab page(BlotterComponent blotter) {
        Tab tab = new Tab(null) { };
        tab.setPanel(blotter.getComponent());
        return tab;
    }

    /** Makes the blotter's table the keyboard focus owner without showing a window. */
    private static void focus(BlotterComponent blotter) {
        Component owner = blotter.getTable();
        // The overridden getFocusOwner always answers the blotter's table, so strategies that ask
        // who has focus see that tab as active even though nothing is on screen.
        KeyboardFocusManager.setCurrentKeyboardFocusManager(new DefaultKeyboardFocusManager() {
            @Override
            public Component getFocusOwner() {
                return owner;
            }
        });
    }

    @Test
    void lastAppendsFirstAndFixedGoInFront() {
        Tab a = page(new BlotterComponent());
        Tab b = page(new BlotterComponent());
        Tab c = page(new BlotterComponent());
        // Traced: a goes into an empty strip at 0, b with DEFAULT is appended at 1, and c with
        // FIRST goes to 0, leaving the order c, a, b.
        assertEquals(0, window.addTab(a, PlacementStrategy.LAST));
        assertEquals(1, window.addTab(b, PlacementStrategy.DEFAULT));
        assertEquals(0, window.addTab(c, PlacementStrategy.FIRST));
        // FIXED answers 0 although 2 was asked. place only computes an index and adds nothing, so
        // the strip stays c, a, b, which the next two assertions check.
        assertEquals(0, PlacementStrategy.FIXED.place(window, page(new BlotterComponent()), 2));
        assertSame(c, window.getTabs().get(0));
        assertSame(b, window.getTabs().get(2));
        assertTrue(PlacementStrategy.FIRST.isAppendable());
        assertTrue(PlacementStrategy.ACTIVE.isAppendable());
        assertFalse(PlacementStrategy.FIXED.isAppendable());
        assertFalse(PlacementStrategy.DELEGATING.isAppendable());
    }

    @Test
    void activeLimitsTheIndexToTheTabCountWhenNothingHasFocus() {
        for (int i = 0; i < 3; i++) {
            window.addTab(page(new BlotterComponent()));
        }
        Tab added = page(new BlotterComponent());
        // With no focus owner, both -1 and 7 fall outside 0..3 and become 3, the tab count, while
        // 1 is kept; DELEGATING gives the same 3 for 7.
        assertEquals(3, PlacementStrategy.ACTIVE.place(window, added, -1));
        assertEquals(3, PlacementStrategy.ACTIVE.place(window, added, 7));
        assertEquals(1, PlacementStrategy.ACTIVE.place(window, added, 1));
        assertEquals(3, PlacementStrategy.DELEGATING.place(window, added, 7));
    }

    @Test
    void activePutsANewTabInFrontOfTheFocusedTab() {
        BlotterComponent focused = new BlotterComponent();
        Tab a = page(new BlotterComponent());
        Tab b = page(new BlotterComponent());
        Tab c = page(focused);
        window.addTab(a);
        window.addTab(b);
        window.addTab(c);
        // c holds the focused blotter and sits at index 2.
        focus(focused);
        Tab added = page(new BlotterComponent());
        // The asked index is capped at the focused tab's index: 1 stays 1, 5 becomes 2. Adding
        // with ACTIVATE then inserts at 2 and pushes c to 3.
        assertEquals(1, PlacementStrategy.ACTIVE.place(window, added, 1));
        assertEquals(2, PlacementStrategy.ACTIVE.place(window, added, 5));
        assertEquals(2, window.addTab(added, PlacementStrategy.ACTIVATE));
        assertSame(added, window.getTabs().get(2));
        assertSame(c, window.getTabs().get(3));
    }

    @Test
    void theFocusedTabItselfGoesToTheEndUnderActive() {
        BlotterComponent blotter = new BlotterComponent();
        Tab moved = page(blotter);
        window.addTab(moved);
        window.addTab(page(new BlotterComponent()));
        Tab added = page(new BlotterComponent());
        focus(blotter);
        // The focused tab moved itself goes to the end (2 with two tabs), while another tab asked
        // at -1 goes to 0, the focused tab's index.
        assertEquals(2, PlacementStrategy.ACTIVE.place(window, moved, 0));
        assertEquals(0, PlacementStrategy.ACTIVE.place(window, added, -1));
    }
}
