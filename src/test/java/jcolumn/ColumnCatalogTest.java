package jcolumn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The ticker and order catalogues hold a prototype per column id, so layouts build their columns by id. */
class ColumnCatalogTest {

    private static List<Integer> ids(Columns columns) {
        List<Integer> ids = new ArrayList<>();
        for (Column column : columns) {
            ids.add(column.getColumnId());
        }
        return ids;
    }

    @Test
    void activityMonitorLayoutBuildsItsTickerAndOrderColumnsFromTheCatalogue() {
        Layout layout = new ActivityMonitorLayout("Energy Monitor", "Energy").createLayout();

        assertEquals(List.of(99, 3, 4, 5, 6, 7, 9), ids(layout.tickerColumns()));
        // Only the right-hand ids whose column class is registered are found: the action and quantity columns.
        assertEquals(List.of(3090, 3130), ids(layout.orderColumns()));
        assertTrue(layout.tickerColumns().findById(4) instanceof BidPriceColumn);
        assertNotSame(TickerColumns.INSTANCE.findById(4), layout.tickerColumns().findById(4)); // a copy of the prototype
    }

    @Test
    void factoryAndOrderRegistryMakeColumnsById() {
        Column bid = TickerColumns.FACTORY.create(4);
        assertNotNull(bid);
        assertEquals(4, bid.getColumnId());

        assertTrue(OrderColumns.registry.get(3300) instanceof TransOrderColumn);
        assertEquals(OrderColumns.INSTANCE.findById(3300).getWidth(), OrderColumns.DEFAULTS.findById(3300).getWidth());

        OrderColumns list = new OrderColumns();
        list.addColumns(new int[] { 3300, 3090 });
        assertEquals(List.of(3300, 3090), ids(list));
    }
}
