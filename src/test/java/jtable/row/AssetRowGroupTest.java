/*
 * Builds group keys from an order's contract type and side through AccountGroupFactory, and checks
 * which keys count as equal and how RowGroup.compare orders the top group, type groups,
 * type-and-side groups and the empty groups. Keys come from a real Contract2, Order and OrderRow,
 * so the factory is exercised as a page would use it. Expected orders are derived from each type's
 * position in ColumnFilter.all() rather than written out, so the tests hold whichever of STOCK and
 * FUT that list puts first.
 */
package jtable.row;

import static jcolumn.sort.SortDirection.ASCENDING;
import static jcolumn.sort.SortDirection.DESCENDING;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jclient.page.grouping.AccountGroupFactory;
import jfix.ColumnFilter;

/** Grouping rows by security type (partition pages) and by type and side (account grouping), and the order of the groups. */
class AssetRowGroupTest {

    /**
     * Builds a key for one type and side char; '1' and '2' are the only two sides used in these
     * tests. Every other contract field is the same for all keys, so only type and side can tell
     * two keys apart.
     */
    private static RowGroup key(ColumnFilter type, char side) {
        Contract2 contract = new Contract2(8314, "IBM", type, "SMART", "USD");
        Order order = new Order(contract);
        order.setSide(side);
        return new AccountGroupFactory().createRowKey(new OrderRow(order), contract);
    }

    /**
     * Position of a type in ColumnFilter.all(); this is the order that type groups are expected to
     * follow.
     */
    private static int indexOf(ColumnFilter type) {
        return Arrays.asList(ColumnFilter.all()).indexOf(type);
    }

    @Test
    void rowsShareAGroupOnlyWithTheSameTypeAndSide() {
        assertEquals(key(ColumnFilter.STOCK, '1'), key(ColumnFilter.STOCK, '1'));
        assertNotEquals(key(ColumnFilter.STOCK, '1'), key(ColumnFilter.STOCK, '2'));
        assertNotEquals(key(ColumnFilter.STOCK, '1'), key(ColumnFilter.FUT, '1'));
        // The ALL type maps to the one shared EMPTY_SIDE instance whatever the side, so assertSame
        // holds.
        assertSame(AssetAndSideRowGroup.EMPTY_SIDE, AssetAndSideRowGroup.of(ColumnFilter.ALL, '1'));
    }

    @Test
    void groupsSortTopGroupsFirstThenByTypeThenBuysBeforeSells() {
        RowGroup stockBuy = key(ColumnFilter.STOCK, '1'), stockSell = key(ColumnFilter.STOCK, '2');
        RowGroup futureBuy = key(ColumnFilter.FUT, '1');
        boolean stockFirst = indexOf(ColumnFilter.STOCK) < indexOf(ColumnFilter.FUT);
        // The groups start out of order, so the sort has to move them. The expected result puts
        // TOP_PRIMARY first, EMPTY_SIDE last, and the two stock sides together with buy before
        // sell.
        List<RowGroup> groups = new ArrayList<>(List.of(AssetAndSideRowGroup.EMPTY_SIDE, stockSell, futureBuy, RowGroup.TOP_PRIMARY, stockBuy));
        groups.sort((a, b) -> a.compare(b, ASCENDING, ASCENDING));
        List<RowGroup> expected = stockFirst
                ? List.of(RowGroup.TOP_PRIMARY, stockBuy, stockSell, futureBuy, AssetAndSideRowGroup.EMPTY_SIDE)
                : List.of(RowGroup.TOP_PRIMARY, futureBuy, stockBuy, stockSell, AssetAndSideRowGroup.EMPTY_SIDE);
        assertEquals(expected, groups);
        // Keys with the same type and side compare as 0 even when the two directions differ.
        assertEquals(0, stockBuy.compare(key(ColumnFilter.STOCK, '1'), ASCENDING, DESCENDING));
        assertTrue(stockSell.compare(stockBuy, ASCENDING, ASCENDING) > 0);
    }

    @Test
    void sidesOfOneTypeFollowTheSecondaryDirection() {
        RowGroup stockBuy = key(ColumnFilter.STOCK, '1'), stockSell = key(ColumnFilter.STOCK, '2');
        // A descending secondary direction puts the sell side before the buy side, the reverse of
        // the ascending sort above.
        assertTrue(stockSell.compare(stockBuy, ASCENDING, DESCENDING) < 0);
    }

    @Test
    void typeGroupsFollowTheTypeListAndTheSecondaryDirection() {
        AssetRowGroup stock = AssetRowGroup.of(ColumnFilter.STOCK), future = AssetRowGroup.of(ColumnFilter.FUT);
        // The sign that plain type order gives. For example, if STOCK is at 0 and FUT is at 3, the
        // sign is -1. The comparison must then be negative with a secondary ASCENDING and positive
        // with a secondary DESCENDING, whatever the primary direction.
        int ascending = Integer.signum(Integer.compare(indexOf(ColumnFilter.STOCK), indexOf(ColumnFilter.FUT)));
        assertEquals(ascending, Integer.signum(stock.compare(future, DESCENDING, ASCENDING)));
        assertEquals(-ascending, Integer.signum(stock.compare(future, ASCENDING, DESCENDING)));
        assertEquals(AssetRowGroup.of(ColumnFilter.STOCK), stock);
        assertSame(AssetRowGroup.EMPTY, AssetRowGroup.of(ColumnFilter.ALL));
        // With both directions ascending, the empty type group sorts after a real type and
        // TOP_SECONDARY sorts before it.
        assertTrue(stock.compare(AssetRowGroup.EMPTY, ASCENDING, ASCENDING) < 0);
        assertTrue(stock.compare(RowGroup.TOP_SECONDARY, ASCENDING, ASCENDING) > 0);
    }
}
