package feature.pb.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import feature.partitions.CashBalance;
import feature.partitions.Position;

/** Portfolio builder partition totals: long/short/cash split, ratios and unvalued-contract tags. */
class PartitionNlvTest {

    private final PartitionNlv nlv = new PartitionNlv("EUR");

    private static Position pos(int conId) {
        return new Position(null, conId, null);
    }

    @Test
    void positionsSplitIntoLongAndShortAndCashStaysApart() {
        nlv.addPosition(pos(1), 10, 30, 300);
        nlv.addPosition(pos(2), -5, 20, -100);
        nlv.addCashPosition(new CashBalance("USD", 50, 50), "EUR", 50);
        assertEquals(200, nlv.getTotalValue());
        assertEquals(300, nlv.getLongValue());
        assertEquals(-100, nlv.getShortValue());
        assertEquals(50, nlv.getCashValue());
        assertEquals(1.5, nlv.getLongRatio());
        assertEquals(-0.5, nlv.getShortRatio());
        assertEquals(0.25, nlv.getCashRatio());
        assertEquals(1, nlv.getCashPositions().size());
        PartitionNlv cashOnly = new PartitionNlv("EUR");
        cashOnly.addCashPosition(new CashBalance("USD", 50, 50), "EUR", 50);
        assertEquals(0, cashOnly.getCashRatio());
    }

    @Test
    void findPositionReturnsFirstWithConIdOrNull() {
        nlv.addPosition(pos(7), 1, 1, 1);
        nlv.addPosition(pos(7), 2, 2, 2);
        assertEquals(1, nlv.findPosition(7).getPrice());
        assertNull(nlv.findPosition(8));
    }

    @Test
    void tagsAreDescribedGeneralFirstThenPerContractWithoutDuplicates() {
        assertFalse(nlv.isEmpty());
        nlv.addTag("A");
        nlv.addTag("A");
        nlv.addTagForContract(5, "B");
        nlv.addTagForContract(5, "B");
        assertTrue(nlv.isEmpty());
        assertEquals("A5: [B]", nlv.describeTags());
        assertEquals("BacktestingPartitionNLV: null", PartitionNlv.describe(null));
        assertEquals("BacktestingPartitionNLV: null", PartitionNlv.describe(PartitionNlv.USD));
    }
}
