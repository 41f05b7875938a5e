/*
 * Tests WindowCollection instances built with a slot count and filled through place. Windows,
 * predicates and secondary names are searched in slot order. containsType compares flags for
 * equality, and countVisible counts only shown windows. The static findByKey locates a collection
 * from a client property on the root pane of one of its windows.
 */
package trader.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.Window2;

/** The registry of a frame's windows: finding, counting and typing the windows placed in it. */
class WindowCollectionTest {

    /**
     * Writes the window, its title as secondary name and the flags into the existing entry at the
     * slot; slots not filled stay empty.
     */
    private static Window2 place(WindowCollection collection, int slot, String title, int flags) {
        Window2 window = new Window2(title, title);
        WindowEntry entry = collection.getWindows().get(slot);
        entry.setWindow(window);
        entry.setSecondaryName(title);
        entry.setFlags(flags);
        return window;
    }

    @Test
    void windowsPlacedInSlotsAreFoundInSlotOrder() {
        WindowCollection collection = new WindowCollection(4);
        assertFalse(collection.hasWindow());
        // Slots 0 and 2 stay empty, so the first window is the one in slot 1, and findWindows
        // lists quotes before orders.
        Window2 quotes = place(collection, 1, "quotes", 1);
        Window2 orders = place(collection, 3, "orders", 3);

        assertTrue(collection.hasWindow());
        assertSame(quotes, collection.getFirstWindow().getWindow());
        assertEquals(List.of(quotes, orders), collection.findWindows(w -> true));
        assertSame(orders, collection.findWindow(w -> w.getTitle().equals("orders")));
        assertNull(collection.findWindow(w -> false));
        assertSame(orders, collection.findBySecondaryName("orders").getWindow());
        assertNull(collection.findBySecondaryName("news"));
        // A null name is rejected with IllegalArgumentException instead of matching an empty slot.
        assertThrows(IllegalArgumentException.class, () -> collection.findBySecondaryName(null));
    }

    @Test
    void containsTypeNeedsTheExactFlags() {
        WindowCollection collection = new WindowCollection(2);
        place(collection, 0, "orders", 3);
        assertTrue(collection.containsType(3));
        // Flags 3 include the bit of 1, yet containsType(1) is false, so the check is exact
        // equality, not a bit test.
        assertFalse(collection.containsType(1));
    }

    @Test
    void onlyVisibleWindowsAreCounted() {
        WindowCollection collection = new WindowCollection(2);
        place(collection, 0, "a", 0);
        // Only b is shown; a is never made visible.
        place(collection, 1, "b", 0).setVisible(true);
        try {
            assertEquals(1, collection.countVisible());
        } finally {
            // Disposing in finally releases the shown window even if the count assertion fails.
            collection.forEachWindow(Window2::dispose);
        }
    }

    @Test
    void aCollectionIsFoundByAPropertyOfOneOfItsWindows() {
        WindowCollection collection = new WindowCollection(1);
        Window2 window = place(collection, 0, "chart", 0);
        // The value is unique to this run, so no collection left from another test carries the
        // same property when the static lookup searches.
        String value = "chart-" + System.nanoTime();
        window.getRootPane().putClientProperty("link", value);
        assertSame(collection, WindowCollection.findByKey("link", value));
        // A different value matches no collection.
        assertNull(WindowCollection.findByKey("link", value + "-other"));
    }
}
