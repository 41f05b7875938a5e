/*
 * Tests the filter that limits portfolio rows to the contract on screen. With a single contract it
 * takes rows of that conid and combos that have it as a leg. With a combo it takes rows of its
 * legs and combos with exactly the same legs. onComboChanged sets the contract, and listeners hear
 * only real changes. The shared filter flags and the StringUtils switch are reset before each test
 * and restored after it.
 */
package trader.common.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import feature.combo.position.ComboPositionAggregation;
import feature.partitions.PartitionComboPosition;
import jalrorio.ComboDefinition;
import jalrotor.def.AccountSpec;
import jclient.Contract2;
import jfix.ColumnFilter;
import jfix.ComboLegs;
import jutils.Quantity;
import jutils.StringUtils;
import portfolio.AccountPosition;
import talrenex.TradingSnapshot;

/** The book window's and chart trader's portfolio filter: rows of the contract or combo on screen. */
class PortfolioComboFilterTest {

    private final int flags = PortfolioFilter.getFilterFlags(); // shared by every filter
    private final boolean enabled = StringUtils.isEnabled(); // when on, a notification moves the shared flags

    /**
     * Starting with no flags and the switch off keeps a notification from moving the shared flags
     * during the tests.
     */
    @BeforeEach void programStart() { PortfolioFilter.setFilterFlags(0); StringUtils.setEnabled(false); }
    @AfterEach void restore() { PortfolioFilter.setFilterFlags(flags); StringUtils.setEnabled(enabled); }

    private static Contract2 stock(int conid) {
        return new Contract2(conid, "S" + conid, ColumnFilter.STOCK, "SMART", "USD");
    }

    private static Contract2 comboOf(int conid, Contract2... legs) {
        ComboDefinition def = new ComboDefinition();
        for (Contract2 leg : legs) {
            // Every leg has ratio 1.0, so the combos here differ only in which contracts they
            // hold.
            def.addLeg(1.0, leg);
        }
        Contract2 c = new Contract2(conid, "COMBO", ColumnFilter.COMBO, "SMART", "USD");
        // With the definition set, the filter shows this contract's legs and not its own conid
        // 900.
        c.setComboDefinition(def);
        return c;
    }

    private static AccountPosition position(int conid) {
        Contract2 c = stock(conid);
        return new AccountPosition() {
            public AccountSpec getAccount() { return new AccountSpec("U1"); }
            public Contract2 getContract() { return c; }
            public int getConid() { return conid; }
            public String getConidText() { return "" + conid; }
            public String getSymbol() { return c.getSymbol(); }
            public double getPrice() { return 1; }
            public Quantity aggregate(ComboPositionAggregation a) { return Quantity.of(1); }
        };
    }

    private static AccountPosition comboPosition(int... legIds) {
        ComboLegs legs = new ComboLegs();
        for (int id : legIds) {
            // Each leg is keyed by conid, with ratio 1 on SMART.
            legs.addLeg(id, 1, "SMART");
        }
        // Every combo position shares conid 777, so only its legs decide whether it matches.
        Contract2 c = new Contract2(777, "COMBO", ColumnFilter.COMBO, "SMART", "USD");
        return new PartitionComboPosition() {
            public ComboLegs getComboLegs() { return legs; }
            public AccountSpec getAccount() { return new AccountSpec("U1"); }
            public Contract2 getContract() { return c; }
            public int getConid() { return c.getConid(); }
            public String getConidText() { return "" + c.getConid(); }
            public String getSymbol() { return c.getSymbol(); }
            public double getPrice() { return 1; }
            public Quantity aggregate(ComboPositionAggregation a) { return Quantity.of(1); }
        };
    }

    private static TradingSnapshot order(int conid) {
        return new TradingSnapshot() {
            public int getConId() { return conid; }
            public AccountSpec getAccount() { return new AccountSpec("U1"); }
            public Quantity getPositionAmount() { return Quantity.of(1); }
            public void update() { }
        };
    }

    @Test
    void aSingleContractShowsItsOwnRowsAndCombosThatHoldIt() {
        PortfolioComboFilter filter = new PortfolioComboFilter();
        filter.onComboChanged(stock(101));
        assertEquals(101, filter.getConid());
        assertTrue(filter.matchesPosition(position(101)));
        assertFalse(filter.matchesPosition(position(102)));
        assertTrue(filter.matchesOrder(order(101)));
        assertFalse(filter.matchesOrder(order(102)));
        // The combo holds 101 among its legs (102 and 101), so it shows; one made of 102 and 103
        // does not.
        assertTrue(filter.matchesPosition(comboPosition(102, 101)), "a combo with a leg on the contract");
        assertFalse(filter.matchesPosition(comboPosition(102, 103)));
    }

    @Test
    void aComboShowsItsLegsAndOnlyCombosWithTheSameLegs() {
        PortfolioComboFilter filter = new PortfolioComboFilter();
        filter.onComboChanged(comboOf(900, stock(101), stock(102)));
        assertEquals(900, filter.getConid());
        assertTrue(filter.matchesPosition(position(101)));
        assertTrue(filter.matchesPosition(position(102)));
        assertFalse(filter.matchesPosition(position(900)), "the combo's own id is not a leg");
        assertTrue(filter.matchesOrder(order(102)));
        assertFalse(filter.matchesOrder(order(103)));
        // Leg order does not matter: (102, 101) matches a combo defined as 101 and 102, but a
        // combo with an extra leg or with a missing leg does not.
        assertTrue(filter.matchesPosition(comboPosition(102, 101)));
        assertFalse(filter.matchesPosition(comboPosition(101, 102, 103)));
        assertFalse(filter.matchesPosition(comboPosition(101)));

        // going back to a plain contract drops the combo's legs
        filter.onComboChanged(stock(101));
        assertFalse(filter.matchesPosition(position(102)));
    }

    @Test
    void listenersHearOnlyRealChangesOfTheContract() {
        PortfolioComboFilter filter = new PortfolioComboFilter();
        AtomicInteger heard = new AtomicInteger();
        filter.addListener(heard::incrementAndGet);

        filter.onComboChanged(Contract2.EMPTY);
        assertEquals(0, heard.get(), "nothing was shown before");
        filter.onComboChanged(stock(101));
        // Setting an equal contract again does not notify, so two calls with 101 count once.
        filter.onComboChanged(stock(101));
        assertEquals(1, heard.get());
        filter.onComboChanged(comboOf(900, stock(101), stock(102)));
        // The same holds for a second combo with equal conid and legs: the count moves only from 1
        // to 2.
        filter.onComboChanged(comboOf(900, stock(101), stock(102)));
        assertEquals(2, heard.get());
        // Clearing with null is a change from the combo, so listeners hear it. Afterwards getConid
        // is 0 and no position matches.
        filter.onComboChanged(null);
        assertEquals(3, heard.get());
        assertEquals(0, filter.getConid());
        assertFalse(filter.matchesPosition(position(101)));
    }
}
