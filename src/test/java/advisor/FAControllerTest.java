package advisor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;
import jutils.Quantity;

/** The size of a percent change order that the advisor's controller works out for a group. */
class FAControllerTest {

    @Test
    void aClosingOnlyOrderNeverExceedsAPositionBelowTheMinimumSize() {
        Contract2 contract = new Contract2(265598, "AAPL", ColumnFilter.STOCK, "SMART", "USD");
        long size = FAController.a(contract, '2', "U4001", "Grp", -100, 100, Quantity.of(40L), null, false, true, false).numerator();
        assertEquals(40, size);
    }
}
