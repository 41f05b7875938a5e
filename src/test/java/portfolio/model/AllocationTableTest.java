package portfolio.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** How an investment or a divest is planned over the instruments of a model for one account. */
class AllocationTableTest {

    /** Rows A, B and a last row C; C takes what the other rows leave. */
    private static AllocationTable table(boolean rebalance, double desiredA, double desiredB, boolean filterA, boolean selectB) {
        AllocationTable t = new AllocationTable(3, rebalance);
        t.setRow(0, 1, "A", 300, 200, desiredA, true, filterA);
        t.setRow(1, 2, "B", 500, 600, desiredB, selectB, false);
        t.setRow(2, 3, "C", 200, 200, Double.MAX_VALUE, true, false);
        return t;
    }

    private static void assertPlan(AllocationTable t, double a, double b, double c) {
        assertEquals(a, t.getAdjustedPlan(0), 1e-9, "A");
        assertEquals(b, t.getAdjustedPlan(1), 1e-9, "B");
        assertEquals(c, t.getAdjustedPlan(2), 1e-9, "C");
    }

    @Test
    void anInvestmentGrowsOnlyTheRowsBelowTheirModelShare() {
        AllocationTable t = table(false, 0, 0, false, true);
        t.allocate(200); // targets 360, 600, 240 of 1200
        assertPlan(t, 160, 0, 40);
        t = table(false, 0, 0, false, true);
        t.allocate(100); // targets 330, 550, 220: B is over its share and is not sold; the rest scales to 100
        assertPlan(t, 130 * 100 / 150.0, 0, 20 * 100 / 150.0);
    }

    @Test
    void aFilteredRowKeepsItsAmountAndTheLastRowTakesItsShare() {
        AllocationTable t = table(false, 0, 0, true, true);
        t.allocate(200);
        assertPlan(t, 0, 0, 200);
    }

    @Test
    void aDivestLargerThanTheAccountSellsEverythingAndNoMore() {
        AllocationTable t = table(false, 0, 0, false, true);
        t.allocate(-1500);
        assertPlan(t, -200, -600, -200);
    }

    @Test
    void rebalancingMovesEveryRowToItsDesiredShareWithTheRestOnTheLastRow() {
        AllocationTable t = table(true, 0.3, Double.MAX_VALUE, false, true);
        t.allocate(0); // desired 30%, none, and the remaining 70%
        assertPlan(t, 100, -600, 500);
        t = table(false, 0.3, Double.MAX_VALUE, false, true);
        t.allocate(0); // without rebalancing the model shares hold, and only what is over them is sold
        assertPlan(t, 0, -100, 0);
    }

    @Test
    void onlySelectedRowsCountInTheTotals() {
        AllocationTable t = table(false, 0, 0, false, false);
        assertEquals(400, t.getAccountTotal(), 1e-9);
        assertEquals(500, t.getModelTotal(), 1e-9);
        assertEquals("Total", t.getKey(3));
    }
}
