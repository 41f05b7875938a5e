package feature.roe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.record.KeepAlivePreference;
import syvivio.OrderPriceProvider;

/** The prices a rapid order entry line gives an order: its typed prices, the last price where none is typed. */
class PositionAdapterTest {

    @Test
    void typedPricesWinAndUnsetOnesFallBackToTheLastPrice() throws Exception {
        Contract2 contract = new Contract2(8314, "IBM", null, "SMART", "USD");
        OrderPanel[] panel = new OrderPanel[1];
        SwingUtilities.invokeAndWait(() -> panel[0] = new OrderPanel(SpeedType.STOCKS, null, null));
        try {
            SwingUtilities.invokeAndWait(() -> {
                OrderPriceProvider prices = panel[0].priceProvider(null, contract);
                double last = contract.getRecordHolder().getState(KeepAlivePreference.AS_IS).getLastPrice();
                panel[0].getLimitPrice().setText("101.5");
                assertEquals(101.5, prices.getLimitPrice(), 1e-9);
                assertEquals(last, prices.getAuxPrice(), 1e-9, "an empty aux price falls back to the last price");
                panel[0].getAuxPrice().setText("99");
                assertEquals(99, prices.getStopPrice(), 1e-9, "the stop price is the aux field");

                assertFalse(prices.isRoutingSet());
                panel[0].setSide('1');
                assertTrue(prices.isRoutingSet());
            });
        } finally {
            panel[0].destroy();
        }
    }
}
