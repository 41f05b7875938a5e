/*
 * Checks the row keys each activity-monitor grouping factory produces, using three rows. Two share
 * a contract and differ in side ('1' and '2'), and the third has another contract with side '1'.
 * The groups helper turns two key comparisons into a two-letter code, and each assertion matches
 * that code against the mode's expected grouping.
 */
package jclient.page.grouping;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;

/** Activity monitor grouping modes: which orders share a row group under each factory. */
class RowGroupFactoryTest {

    private static OrderRow order(int conid, char side) {
        Order o = new Order(new Contract2(conid, "S" + conid, ColumnFilter.STOCK, "SMART", "USD"));
        o.setSide(side);
        return new OrderRow(o);
    }

    private final OrderRow ibmBuy = order(8314, '1'), ibmSell = order(8314, '2'), msftBuy = order(272093, '1');

    /** 'S' same group, 'D' different, for (ibmBuy, ibmSell) then (ibmBuy, msftBuy). */
    private String groups(RowGroupFactory f) {
        Object a = f.createRowKey(ibmBuy, ibmBuy.getContract());
        // The first letter compares ibmBuy with ibmSell (same contract, other side). The second
        // compares it with msftBuy (other contract, same side). For example, "DS" means the rows
        // split by side only.
        return (a.equals(f.createRowKey(ibmSell, ibmSell.getContract())) ? "S" : "D")
                + (a.equals(f.createRowKey(msftBuy, msftBuy.getContract())) ? "S" : "D");
    }

    @Test
    void eachModeGroupsByItsOwnKey() {
        assertEquals("DS", groups(new AccountGroupFactory()), "type and side");
        assertEquals("SS", groups(new SecurityGroupFactory()), "type");
        // "SD" means the sell joins the buy but the other contract does not, which fits a key per
        // contract.
        assertEquals("SD", groups(new DefaultGroupFactory()), "contract");
        assertEquals("DD", groups(new FlatGroupFactory()), "contract and side");
        assertEquals("DD", groups(new SimpleGroupFactory()), "order");
    }

    @Test
    void sameOrderKeysAlikeAndOnlySideModesExpand() {
        RowGroupFactory simple = new SimpleGroupFactory();
        assertEquals(simple.createRowKey(ibmBuy, ibmBuy.getContract()), simple.createRowKey(ibmBuy, ibmBuy.getContract()));
        // A freshly built order with the same contract and side gets a different key, so this
        // factory keys by the individual order rather than by its contract and side.
        assertNotEquals(simple.createRowKey(ibmBuy, ibmBuy.getContract()), simple.createRowKey(order(8314, '1'), ibmBuy.getContract()));
        // DetailGroupFactory appears only here, to check that it is expandable.
        assertTrue(new AccountGroupFactory().isExpandable() && new DetailGroupFactory().isExpandable());
        assertFalse(new SecurityGroupFactory().isExpandable() || simple.isExpandable());
    }
}
