package trader.order;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jclient.PriceType;

/** A price given for an order field is put on the order as the kind of price says. */
class ColumnCategoryTest {

    @Test
    void onlyAnAbsoluteValueIsTheOrderPrice() {
        assertEquals(101.25, new ColumnCategory(PriceType.ABSOLUTE, 101.25).resolve(100.0));
        assertEquals(100.0, new ColumnCategory(PriceType.BID, 0.05).resolve(100.0), "an offset is no price");
    }
}
