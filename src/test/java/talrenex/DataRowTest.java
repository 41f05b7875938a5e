package talrenex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** A trade row's quantity as the trade views show it. */
class DataRowTest {

    @Test
    void aSignedShortSellQuantityIsNegative() {
        DataRow row = new DataRow();
        row.setSide('5');
        assertEquals("-100", DataRow.formatQuantity(100, row, true));
        row.setSide('6');
        assertEquals("-100", DataRow.formatQuantity(100, row, true));
    }
}
