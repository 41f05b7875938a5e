package feature.configure.order.algo;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;
import jclient.ClientContext;
import jfix.ColumnFilter;

/** The algo section of a preset tells whether what it would save differs from the preset. */
class AlgoOrderPanelTest {

    @Test
    void anEmptyCashQuantityComparesAsNone() {
        ClientContext client = ClientContext.getInstance();
        boolean old = client.getConfig().isDollarQuantityEnabled();
        client.getConfig().setBoolean("dollarQuantity", true);
        try {
            AlgoOrderPanel panel = new AlgoOrderPanel();
            assertFalse(panel.accepts(new OrderDefault(ColumnFilter.STOCK)));
        } finally {
            client.getConfig().setBoolean("dollarQuantity", old);
        }
    }
}
