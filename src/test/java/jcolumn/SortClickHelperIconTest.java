package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import trader.common.Icons;

/** The sort menus' icons: ascending items get the up arrow, descending ones the down arrow, in the secondary style for absolute sorts. */
class SortClickHelperIconTest {

    @Test
    void directionAndSecondaryPickTheArrow() {
        assertSame(Icons.SORT_ASC.getIcon(), SortClickHelper.getSortIcon(true, false));
        assertSame(Icons.SORT_DESC.getIcon(), SortClickHelper.getSortIcon(false, false));
        assertSame(Icons.SORT_ASC_SECONDARY.getIcon(), SortClickHelper.getSortIcon(true, true));
        assertSame(Icons.SORT_DESC_SECONDARY.getIcon(), SortClickHelper.getSortIcon(false, true));
        assertNotSame(SortClickHelper.getSortIcon(true, false), SortClickHelper.getSortIcon(false, false));
    }
}
