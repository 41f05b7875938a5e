package jclient.popup;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jcolumn.CloseColumn;
import jcolumn.FixedOrderColumn;

/** The sort submenu of a column header: which of its two items a column offers. */
class ColumnActionMenuTest {

    /** A column whose rows keep a fixed order, so it cannot be sorted ascending. */
    static class FixedCloseColumn extends CloseColumn implements FixedOrderColumn {
        @Override
        public boolean isFixedOrder() {
            return true;
        }
    }

    @Test
    void aFixedOrderColumnHidesTheAscendingItemOnly() {
        SortActionMenu menu = new SortActionMenu(false, false);
        menu.bind(null, new FixedCloseColumn());

        assertTrue(menu.isBaseVisible());
        assertFalse(menu.getMenuComponent(0).isVisible(), "ascending item");
        assertTrue(menu.getMenuComponent(1).isVisible(), "descending item");
    }
}
