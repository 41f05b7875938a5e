package feature.models.checkbalance;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import feature.combo.position.ComboPositionAggregation;
import jalrotor.def.AccountSpec;
import jalrotor.position.Position;
import jclient.Contract2;
import jfix.ColumnFilter;
import jfix.LedgerData;
import jutils.Quantity;
import portfolio.AccountPosition;
import portfolio.model.AccountSnapshot2;

/** Deciding whether a model's instrument needs a rebalance across accounts and which account to rebalance. */
class BalanceCalculatorTest {

    private static final int MODEL = 7;
    private static final int INSTRUMENT = 100;

    /** A position of a contract with a fixed size, as the account snapshot supplies it. */
    private static AccountPosition position(Contract2 contract, long size) {
        return new AccountPosition() {
            public AccountSpec getAccount() { return new AccountSpec("U1"); }
            public Contract2 getContract() { return contract; }
            public int getConid() { return contract.getConid(); }
            public String getConidText() { return String.valueOf(contract.getConid()); }
            public String getSymbol() { return contract.getSymbol(); }
            public double getPrice() { return 1; }
            public Quantity aggregate(ComboPositionAggregation aggregation) { return Quantity.of(size); }
        };
    }

    private static BalanceCalculator calculator(int lotSize, double modelMultiplier, long modelSize) {
        Contract2 model = new Contract2(MODEL, "MDL", ColumnFilter.STOCK, "SMART", "USD");
        model.setMultiplier(modelMultiplier);
        Contract2 instrument = new Contract2(INSTRUMENT, "AAA", ColumnFilter.STOCK, "SMART", "USD");
        instrument.setLotSize(lotSize);
        return new BalanceCalculator(position(model, modelSize), instrument);
    }

    /** One account's ledger: the model quantity (cost) and the instrument position. */
    private static LedgerData ledger(long cost, long size) {
        LedgerData ledger = new LedgerData();
        Position m = new Position(MODEL);
        m.setQuantity(Quantity.of(cost));
        ledger.putPosition(MODEL, m);
        Position p = new Position(INSTRUMENT);
        p.setQuantity(Quantity.of(size));
        ledger.putPosition(INSTRUMENT, p);
        return ledger;
    }

    private static AccountSnapshot2 snapshot(long instrumentSize) {
        AccountSnapshot2 snapshot = new AccountSnapshot2(new AccountSpec("U9"), "ideal", true);
        Contract2 instrument = new Contract2(INSTRUMENT, "AAA", ColumnFilter.STOCK, "SMART", "USD");
        snapshot.add(List.of(position(instrument, instrumentSize)));
        return snapshot;
    }

    @Test
    void positionsAreTruncatedToWholeLotsThenDividedByTheModelMultiplier() {
        assertEquals(200, calculator(100, 1, 8).toLots(Quantity.of(250)));
        assertEquals(100, calculator(100, 2, 8).toLots(Quantity.of(250)));
        assertEquals(0, calculator(100, 1, 8).toLots(Quantity.of(50)));
    }

    @Test
    void accountsWithoutAWholeLotAreNotCountedAndOneAccountNeverRebalances() {
        BalanceCalculator calc = calculator(100, 1, 8);
        calc.accumulate(new AccountSpec("U1"), ledger(3, 50));
        assertTrue(calc.sizes.isEmpty());
        calc.accumulate(new AccountSpec("U2"), ledger(3, 1000));
        assertEquals(1000, calc.sizes.get(new AccountSpec("U2")));
        assertEquals(3, calc.costs.get(new AccountSpec("U2")));
        assertFalse(calc.shouldRebalance(snapshot(20)));
        assertNull(calc.getBestSpec());
    }

    @Test
    void accountsWhoseBandsHoldTheOverallRatioNeedNoRebalance() {
        BalanceCalculator calc = calculator(1, 1, 8);
        calc.accumulate(new AccountSpec("U1"), ledger(3, 10));
        calc.accumulate(new AccountSpec("U2"), ledger(6, 20));
        // both ratios are 0.3, inside [0.3, 0.396] and [0.3, 0.3465]
        assertEquals(0.3, calc.computeRatio(), 1e-9);
        assertFalse(calc.shouldRebalance(snapshot(20)));
    }

    @Test
    void anAccountOutsideTheOverallRatioTriggersARebalanceOfTheFurthestAccount() {
        BalanceCalculator calc = calculator(1, 1, 8);
        calc.accumulate(new AccountSpec("U1"), ledger(3, 10));
        calc.accumulate(new AccountSpec("U2"), ledger(12, 20));
        // highest ratio 0.6 is capped by the lowest one-unit bound 4/10*0.99
        assertEquals(0.396, calc.computeRatio(), 1e-9);
        assertTrue(calc.shouldRebalance(snapshot(20)));
        // margin is 8/20 = 0.4: U1 is 0.1 away, U2 0.2 away
        assertEquals(new AccountSpec("U2"), calc.getBestSpec());
        assertEquals(12, calc.getBestQuantity());
    }

    @Test
    void aSignFlipAcrossAccountsAlwaysRebalances() {
        BalanceCalculator calc = calculator(1, 1, 8);
        calc.accumulate(new AccountSpec("U1"), ledger(3, 10));
        calc.accumulate(new AccountSpec("U2"), ledger(3, -10));
        assertTrue(calc.hasFlip);
        assertTrue(calc.shouldRebalance(snapshot(20)));
        assertNotNull(calc.getBestSpec());

        BalanceCalculator costFlip = calculator(1, 1, 8);
        costFlip.accumulate(new AccountSpec("U1"), ledger(3, 10));
        costFlip.accumulate(new AccountSpec("U2"), ledger(-3, 10));
        assertTrue(costFlip.hasFlip);
    }
}
