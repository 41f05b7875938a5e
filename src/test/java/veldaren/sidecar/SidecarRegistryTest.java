/*
 * Exercises a page's sidecar slots using an anonymous Tab and a Holder stub of SidecarHolder.
 * Holders are put in slots with addSidecar or putSidecar and looked up by type with find, get and
 * getSidecar. find returns a holder only while it is open, whereas get still returns a closed one.
 * remove closes a holder, empties its slot and accepts null. Dropping a holder that has already
 * been replaced in its slot leaves the current holder in place.
 */
package veldaren.sidecar;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import org.junit.jupiter.api.Test;

import trader.tab.Tab;

/** A page's sidecar slots: finding the open sidecar of a type, and closing one to free its slot. */
class SidecarRegistryTest {

    /** A sidecar slot holder that only records its open state. */
    private static final class Holder implements SidecarHolder {
        /**
         * The stub starts out open. open and close only flip the flag, getContent gives null, and
         * the docking methods do nothing.
         */
        final SidecarType type;
        boolean open = true;
        Holder(SidecarType type) { this.type = type; }
        public SidecarDialog getContent() { return null; }
        public SidecarType getType() { return type; }
        public boolean isOpen() { return open; }
        public void open(SidecarType t, Window owner, SidecarRegistry registry) { open = true; }
        public void close() { open = false; }
        public void setDocked(boolean docked) { }
        public void setDockedWithFocus(boolean docked, boolean focus) { }
    }

    /**
     * JUnit creates a new instance for each test method, so every test starts with an empty page.
     */
    private final Tab page = new Tab(null) { };

    @Test
    void findGivesTheSidecarOfTheTypeOnlyWhileItIsOpen() {
        Holder rollover = new Holder(SidecarType.POSITION_ROLLOVER);
        page.addSidecar(rollover);
        assertSame(rollover, page.find(SidecarType.POSITION_ROLLOVER));
        assertSame(rollover, page.a(SidecarType.POSITION_ROLLOVER));
        assertNull(page.find(SidecarType.LAST_ORDER));
        rollover.close();
        assertNull(page.find(SidecarType.POSITION_ROLLOVER));
        // Closing a holder does not free its slot: get still returns it, even though find no
        // longer does.
        assertSame(rollover, page.get(SidecarType.POSITION_ROLLOVER));
    }

    @Test
    void removeClosesTheSidecarAndFreesItsSlot() {
        Holder lastOrder = new Holder(SidecarType.LAST_ORDER);
        page.addSidecar(lastOrder);
        page.remove(lastOrder);
        assertTrue(!lastOrder.open);
        assertNull(page.getSidecar(SidecarType.LAST_ORDER));
        // Removing null must not throw.
        page.remove((SidecarHolder) null);
    }

    @Test
    void removingAStaleSidecarKeepsTheOneNowInTheSlot() {
        Holder old = new Holder(SidecarType.LAST_ORDER), current = new Holder(SidecarType.LAST_ORDER);
        page.addSidecar(old);
        // current replaces old in the slot, while old stays open.
        page.putSidecar(SidecarType.LAST_ORDER, current);
        page.a(old);
        assertTrue(!old.open && current.open);
        assertSame(current, page.find(SidecarType.LAST_ORDER));
    }
}
