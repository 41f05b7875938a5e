/*
 * Checks hiding and restoring columns in the market value layout. The hidden-column lists remember
 * where each hidden column stood, so it can come back to that place. An empty layout can be
 * refilled with the missing default columns in their default order.
 */
package jalrotor.marketvalue;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jtable.basic.IColumn;

/** The market value columns: hiding one and restoring it where it was. */
class MarketValueLayoutTest {

    /**
     * The layout is iterated as plain objects, each cast to IColumn to read its id.
     */
    private static List<Integer> ids(MarketValueLayout layout) {
        List<Integer> ids = new ArrayList<>();
        for (Object o : layout) {
            ids.add(((IColumn) o).getId());
        }
        return ids;
    }

    /** The hidden columns as the table factory makes them. */
    private static HiddenMarketValueColumns hidden() {
        HiddenMarketValueColumns h = new HiddenMarketValueColumns();
        // The lists must be set up by initLists before hide or show calls can use them.
        h.initLists();
        return h;
    }

    @Test
    void aHiddenColumnComesBackAtItsFormerPlace() {
        MarketValueLayout layout = PercentLookupImpl.createDefault();
        // Default order of column ids: 0, 2, 7, 6, 33.
        assertEquals(List.of(0, 2, 7, 6, 33), ids(layout));
        HiddenMarketValueColumns h = hidden();
        layout.hideColumn(7, h);
        // Hiding a column that is already hidden changes nothing.
        layout.hideColumn(7, h); // already hidden
        assertEquals(List.of(0, 2, 6, 33), ids(layout));
        layout.hideColumn(0, h);
        assertEquals(List.of(2, 6, 33), ids(layout));
        // Column 7 stood at index 2 when hidden. showColumn puts it back at index 2 of the current
        // layout, which is now after 6, not before it.
        layout.showColumn(7, h);
        assertEquals(List.of(2, 6, 7, 33), ids(layout)); // index 2 of the current layout
        // Column 0 goes back to the front, where it stood before it was hidden.
        layout.restoreColumn(0, h);
        assertEquals(List.of(0, 2, 6, 7, 33), ids(layout));
        // Restoring a column that is no longer hidden leaves the layout as it is.
        layout.restoreColumn(0, h); // no longer hidden
        assertEquals(List.of(0, 2, 6, 7, 33), ids(layout));
    }

    @Test
    void missingDefaultColumnsAreAddedInTheirDefaultOrder() {
        MarketValueLayout layout = new MarketValueLayout();
        // An empty layout gets every default column, in the default order.
        layout.restoreFuturesColumns(hidden());
        assertEquals(List.of(0, 2, 7, 6, 33), ids(layout));
    }
}
