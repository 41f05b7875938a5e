package trader.tab;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** A tile opened in a window of its own is known to the tab manager only while it is open. */
class TabManagerTest {

    @Test
    void aTileClosedWithItsWindowIsNoLongerFoundAndFreesItsTitle() {
        TabManager manager = new TabManager();
        Tab tile = new Tab(null) { };
        tile.setTitle("Tile 90");
        ActivatableContainer window = manager.openTile(tile, null, null, null);
        window.close();
        assertNull(manager.findTab(tab -> tab == tile));
        assertTrue(manager.getNameValidator().test("Tile 90"));
    }
}
