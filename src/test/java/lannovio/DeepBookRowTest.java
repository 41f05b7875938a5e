package lannovio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.marketdata.IndivBookData;
import app.marketdata.IndivBookDataSide;
import jutils.Quantity;
import org.junit.jupiter.api.Test;

/** Turning deep-book updates into book changes, and the ask/bid pair of book sides. */
class DeepBookRowTest {

    private static DeepBookRow fromCode(int code) {
        return new DeepBookRow(new IndivBookData(7, code, "MMX"));
    }

    @Test
    void updateCodesBecomeOperationsAndDeletesCarryTheirSide() {
        DeepBookRow insert = fromCode(IndivBookData.INSERT);
        assertEquals(DeepBookRow.INSERT, insert.getOpType());
        assertEquals(7, insert.getOrdId());
        assertEquals("MMX", insert.getMm());
        assertEquals(IndivBookDataSide.NONE, insert.getSide());
        assertNull(insert.getSize());
        assertEquals(Double.MAX_VALUE, insert.getPrice());
        assertEquals(DeepBookRow.MODIFY, fromCode(IndivBookData.MODIFY).getOpType());
        DeepBookRow delBid = fromCode(IndivBookData.DELETE_BID);
        assertEquals(DeepBookRow.DELETE, delBid.getOpType());
        assertEquals(IndivBookDataSide.BID, delBid.getSide());
        assertEquals(IndivBookDataSide.ASK, fromCode(IndivBookData.DELETE_ASK).getSide());
        assertEquals(DeepBookRow.NOT_DEFINED, fromCode(9).getOpType());
    }

    @Test
    void rowFromABookLevelTakesItsPriceAndSizeWithNoSide() {
        DeepBookRow row = new DeepBookRow(new BookLevel(0, 101.5, Quantity.HUNDRED, "ARCA", false), DeepBookRow.MODIFY);
        assertEquals(101.5, row.getPrice());
        assertEquals(Quantity.HUNDRED, row.getSize());
        assertEquals(IndivBookDataSide.NONE, row.getSide());
    }

    @Test
    void askBidPairNamesItsSidesAndIsEmptyOnlyWhenBothAre() {
        AskBidPair pair = new AskBidPair("X");
        assertEquals("ASK: X", pair.getAsk().getName());
        assertEquals("BID: X", pair.getBid().getName());
        assertTrue(pair.isEmpty());
        pair.getBid().insert(0, new BookLevel(0, 1.0, Quantity.HUNDRED, "E", false));
        assertFalse(pair.isEmpty());
        pair.close();
        assertTrue(pair.isEmpty());
    }
}
