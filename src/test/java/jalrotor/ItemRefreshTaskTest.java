package jalrotor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A refresh request reloads the first item of the list and marks every item to be drawn again. */
class ItemRefreshTaskTest {

    private static final class Item implements RefreshableItem {
        int refreshed;
        int invalidated;
        public void refresh() { refreshed++; }
        public void invalidate() { invalidated++; }
    }

    @Test
    void firstItemRefreshedAllInvalidated() throws Exception {
        RefreshOwner owner = new RefreshOwner();
        Item first = new Item();
        Item second = new Item();
        owner.addItem(first);
        owner.addItem(second);
        owner.requestRefresh();
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(1, first.refreshed);
        assertEquals(0, second.refreshed);
        assertEquals(1, first.invalidated);
        assertEquals(1, second.invalidated);
    }
}
