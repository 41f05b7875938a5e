/*
 * Tests the builder that turns an account snapshot into rebalance entries for one model and passes
 * them to its listener. Held positions become contract entries sorted by conid, and cash becomes
 * currency entries sorted by code. Positions in the EXCLUDE state, contracts of the CASH type and
 * the BASE cash entry are left out. A null snapshot gives a null result. Each test fills the
 * snapshot with positions and cash before calling execute.
 */
package portfolio.model;

import static org.junit.jupiter.api.Assertions.*;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import jclient.Contract2;
import jfix.ColumnFilter;
import jutils.Quantity;
import portfolio.AccountPosition;
import jalrotor.def.AccountSpec;
import talnozo.Fraction;

/** The rebalance job of a model: an account snapshot turned into sorted contract and cash entries. */
class PortfolioSnapshotBuilderTest {
    private final List<RebalanceEntries> heard = new ArrayList<>();
    private final PortfolioSnapshotBuilder builder = new PortfolioSnapshotBuilder(null, heard::add, "MODEL1");
    private final AccountSnapshot2 snapshot = new AccountSnapshot2(null, "U1", true);

    /** A held position as the snapshot lists it. */
    private void hold(int conid, ColumnFilter secType, double size, ColumnFilter state) {
        Contract2 c = new Contract2(conid, "P" + conid, secType, "SMART", "USD");
        // This anonymous position reports the given size from aggregate and the given state, and
        // its price is always 1.
        snapshot.getPositionMap().put(conid, new AccountPosition() {
            public AccountSpec getAccount() { return null; }
            public Contract2 getContract() { return c; }
            public int getConid() { return conid; }
            public String getConidText() { return "" + conid; }
            public String getSymbol() { return c.getSymbol(); }
            public double getPrice() { return 1; }
            public Quantity aggregate(feature.combo.position.ComboPositionAggregation a) { return Quantity.of(size); }
            public ColumnFilter getState() { return state; }
        });
    }

    private void cash(String currency, double amount) {
        snapshot.add(new LightWeightCurrencyPosition(null, currency, amount));
    }

    @Test
    void contractsAndCurrenciesBecomeSortedRebalanceEntries() {
        hold(17, ColumnFilter.STOCK, 7, ColumnFilter.NONE);
        hold(3, ColumnFilter.STOCK, -2.5, ColumnFilter.NONE);
        cash("JPY", 100);
        cash("CAD", 50);
        builder.execute(snapshot);
        RebalanceEntries entries = heard.get(0);
        String[] lines = entries.describe().split("\n");
        // The header line names the model and ends with 2 2, matching two contracts and two
        // currencies.
        assertTrue(lines[0].startsWith("IdealModelRebalanceEntries:MODEL1 ") && lines[0].endsWith(" 2 2"), lines[0]);
        assertTrue(lines[1].startsWith("  3-") && lines[2].startsWith("  17-"), "ascending conid");
        assertTrue(lines[3].startsWith("  CAD-50.00") && lines[4].startsWith("  JPY-100.00"), "by currency code");
        // The short position keeps its negative fractional size of -2.5.
        assertEquals(Fraction.valueOf(-2.5), RebalanceContractEntry.positionOf(entries.getContractEntry(3)));
    }

    @Test
    void excludedPositionsCashContractsAndTheBaseEntryAreLeftOut() {
        hold(1, ColumnFilter.STOCK, 5, ColumnFilter.EXCLUDE);
        hold(2, ColumnFilter.CASH, 1000, ColumnFilter.NONE);
        hold(3, ColumnFilter.STOCK, 1, ColumnFilter.NONE);
        cash("BASE", 900);
        cash("CHF", 10);
        builder.execute(snapshot);
        RebalanceEntries entries = heard.get(0);
        // Conid 1 is left out for its EXCLUDE state and conid 2 for its CASH type, so only 3
        // remains.
        assertEquals(java.util.Set.of(3), entries.getContractIds());
        assertNull(entries.getCurrencyEntry("BASE"));
        assertNotNull(entries.getCurrencyEntry("CHF"));
    }

    @Test
    void noSnapshotGivesNoEntries() {
        // A null snapshot still reaches the listener exactly once, as null.
        builder.execute(null);
        assertEquals(1, heard.size());
        assertNull(heard.get(0));
    }
}
