/*
 * Builds a ConflictPanel over a stub stack with one entry. It checks the preferred height before
 * and after ConflictStack is suspended, for a panel refreshed after suspension and for one made
 * while suspended.
 */
package trader.order.message;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The conflict panel laid out while the conflict stacks are suspended. */
class ConflictPanelTest {

    /**
     * The stub returns its one entry for index 0 and null for any other index.
     */
    private static ConflictStack stackWithOneMessage() {
        ConflictEntry entry = new ConflictEntry(1, 2, "Price conflict", "Limit price differs from the preset", null);
        return new ConflictStack() {
            @Override
            public int getMessageCount() {
                return 1;
            }

            @Override
            public ConflictEntry getMessage(int index) {
                return index == 0 ? entry : null;
            }
        };
    }

    /**
     * The suspended flag is static, so it is switched off after each test and does not carry into
     * other tests.
     */
    @AfterEach
    void resume() {
        ConflictStack.setSuspended(false);
    }

    @Test
    void suspendedLayoutWithAMessageShowsItsRows() {
        ConflictPanel shown = new ConflictPanel(stackWithOneMessage(), null, 3);
        int rowHeight = shown.getPreferredSize().height;
        ConflictStack.setSuspended(true);
        shown.refresh();
        // The panel made before suspension gives 3 times the height it had when first laid out,
        // and the 3 is the count passed to its constructor.
        assertEquals(3 * rowHeight, shown.getPreferredSize().height);

        ConflictPanel empty = new ConflictPanel(stackWithOneMessage(), null, 3);
        // A panel made while suspended reports a height of 0.
        assertEquals(0, empty.getPreferredSize().height);
    }
}
