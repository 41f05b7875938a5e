/*
 * Checks the lot id column on a position row and on LotRow wrappers of that position. The shared
 * contract has lot tracking switched on, and its Holdings list is fed LotHolding updates. A LotRow
 * shows its own lot, while the position itself shows a lot id only while exactly one lot is held,
 * and nothing at all once tracking is off.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import feature.slb.LotHolding;
import jclient.Contract2;
import jclient.LotPositions;
import jclient.OrderRow;
import jclient.TableRow;
import jclient.page.LotRow;
import jfix.ColumnFilter;

/** The lot id column: the lot a position row or one of its lot rows is held in. */
class SlbLotIdColumnTest {

    private final SlbLotIdColumn column = new SlbLotIdColumn();
    private final Contract2 contract = new Contract2(8314, "AAA", ColumnFilter.STOCK, "SMART", "USD");
    private final LotPositions.Holdings holdings = contract.getPositions().getHoldings();
    private final OrderRow position = new OrderRow();

    /**
     * Tracking is switched on before any lot is expected to show; the untracked test turns it off
     * afterwards to check that both row kinds go blank.
     */
    SlbLotIdColumnTest() {
        contract.getPositions().setTracked(true);
        position.setContract(contract);
        position.setAccount("U1");
    }

    @Test
    void eachLotRowShowsItsOwnLotWhileThePositionOfSeveralLotsShowsNone() {
        LotHolding first = new LotHolding("L1", 100);
        LotHolding second = new LotHolding("L2", 50);
        holdings.update(first);
        holdings.update(second);

        // A LotRow takes its account from the wrapped position, so it reports the position's U1.
        TableRow lotRow = new LotRow(position, second);
        assertEquals("L2", column.extractValue(lotRow));
        assertEquals("U1", lotRow.getAccountCode());
        assertEquals("L1", column.extractValue(new LotRow(position, first)));
        // Two lots are held, so the position itself has no single lot to show.
        assertNull(column.extractValue(position));
    }

    @Test
    void positionShowsItsOnlyLotAsLotsComeAndGo() {
        holdings.update(new LotHolding("L1", 100));
        assertEquals("L1", column.extractValue(position));

        holdings.update(new LotHolding("L1", 40)); // same lot: quantity updated, no second lot
        holdings.update(new LotHolding("L2", 10));
        assertNull(column.extractValue(position));
        // An update with the same lot id replaces the quantity in place: the first item is still
        // L1, now at 40.
        assertEquals(40, holdings.getItems().get(0).getQuantity());

        holdings.update(new LotHolding("L2", 0)); // a lot at zero is dropped
        assertEquals("L1", column.extractValue(position));
        holdings.update(new LotHolding("L1", 0));
        assertNull(column.extractValue(position)); // no lots held
    }

    @Test
    void untrackedPositionShowsNoLotId() {
        LotHolding lot = new LotHolding("L1", 100);
        holdings.update(lot);
        contract.getPositions().setTracked(false);
        assertNull(column.extractValue(position));
        assertNull(column.extractValue(new LotRow(position, lot)));
    }
}
