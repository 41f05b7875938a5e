/*
 * Checks AccountPositions built two ways: from an AccountSnapshot2 with its position map and cash,
 * and from a ledger with the cash set later. Each size is split into a whole quantity and a
 * Fraction remainder, kept in separate maps keyed by conid. The object counts as loaded only once
 * cash values are present.
 */
package portfolio.model;

import static org.junit.jupiter.api.Assertions.*;
import java.util.Map;
import org.junit.jupiter.api.Test;
import feature.combo.position.ComboPositionAggregation;
import jalrotor.def.AccountSpec;
import jalrotor.position.Position;
import jclient.Contract2;
import jfix.CashData;
import jfix.ColumnFilter;
import jfix.LedgerData;
import jutils.Quantity;
import portfolio.AccountPosition;
import talnozo.Fraction;

/** The holdings job of a model account: positions split into whole quantities and fractional remainders, with the cash. */
class AccountPositionsTest {
    private final AccountSnapshot2 snapshot = new AccountSnapshot2(new AccountSpec("U7"), "U7", false);

    /**
     * Puts a position for conid into the snapshot's map whose aggregate answers size whatever
     * aggregation is asked for, with the given flags set on its contract.
     */
    private void hold(int conid, double size, Contract2.Flag... flags) {
        Contract2 c = new Contract2(conid, "H" + conid, ColumnFilter.STOCK, "SMART", "USD");
        for (Contract2.Flag f : flags) c.setFlag(f, true);
        snapshot.getPositionMap().put(conid, new AccountPosition() {
            public AccountSpec getAccount() { return null; }
            public Contract2 getContract() { return c; }
            public int getConid() { return conid; }
            public String getConidText() { return "" + conid; }
            public String getSymbol() { return c.getSymbol(); }
            public double getPrice() { return 1; }
            public Quantity aggregate(ComboPositionAggregation a) { return Quantity.of(size); }
        });
    }

    @Test
    void aSnapshotSplitsEachSizeAndKeepsTheCash() {
        // 10.25 splits into 10 and 1/4, and 7 into 7 with no fraction; the EXCLUDED conid 3
        // appears in neither map.
        hold(1, 10.25);
        hold(2, 7);
        hold(3, 4, Contract2.Flag.EXCLUDED);
        snapshot.add(new LightWeightCurrencyPosition(null, "USD", 120.5));
        AccountPositions positions = new AccountPositions(snapshot);
        assertEquals(Map.of(1, 10, 2, 7), positions.getQuantities(), "excluded contracts are left out");
        assertEquals(Map.of(1, new Fraction(1, 4)), positions.getFractions(), "whole sizes have no fraction");
        assertEquals(120.5, positions.getSymbolValues().amount("USD"), 1e-9);
        assertTrue(positions.isLoaded());
        assertSame(snapshot.getSpec(), positions.getAccount());
    }

    @Test
    void aLedgerFillsTheQuantitiesOfAnAccountLoadedInParts() {
        AccountPositions positions = new AccountPositions(new AccountSpec("U8"));
        LedgerData ledger = new LedgerData();
        Position half = new Position(5), whole = new Position(6);
        // 3.5 splits into 3 and 1/2, while -2 stays whole, so only conid 5 has a fraction.
        half.setQuantity(Quantity.of(3.5));
        whole.setQuantity(Quantity.of(-2));
        ledger.putPosition(5, half);
        ledger.putPosition(6, whole);
        positions.loadPositions(ledger);
        assertEquals(Map.of(5, 3, 6, -2), positions.getQuantities());
        assertEquals(Map.of(5, new Fraction(1, 2)), positions.getFractions());
        // Loading positions alone is not enough; setSymbolValues supplies the cash that completes
        // loading.
        assertFalse(positions.isLoaded(), "cash not there yet");
        positions.setSymbolValues(new CashData());
        assertTrue(positions.isLoaded());
    }
}
