package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.OrderRow;

/** The last regular-hours trade column sorts rows without a market data record last. */
class LastRTHTradeColumnTest {

    @Test
    void aRowWithoutAContractSortsLast() {
        assertEquals(Double.MAX_VALUE, new LastRTHTradeColumn().getNumericSortKey(new OrderRow()));
    }
}
