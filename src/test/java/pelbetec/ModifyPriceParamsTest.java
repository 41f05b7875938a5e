/*
 * Checks ModifyPriceParams.newPrice on an order with a limit price. With no direction or offset
 * type set, the offset moves the price up in ticks; it can also move down by a plain amount. With
 * an increment of zero a tick is one cent. Using a last-price source with no market data gives
 * NaN.
 */
package pelbetec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;

class ModifyPriceParamsTest {

    private static Order order(double increment, double limit) {
        Contract2 contract = new Contract2(265598, "AAPL", null, "SMART", "USD");
        // The contract's price increment is the tick size used by tick offsets.
        contract.setPriceIncrement(increment);
        Order order = new Order(contract);
        order.setLimitPrice(limit);
        return order;
    }

    @Test
    void offsetMovesTheLimitByTicksOrByAmount() {
        ModifyPriceParams params = new ModifyPriceParams();
        params.setOffset(3);
        // Three ticks of 0.05 above 100: 100 + 3 × 0.05 = 100.15.
        assertEquals(100.15, params.newPrice(order(0.05, 100)), 1e-9);

        params.setDirection(ModifyPriceType.DOWN);
        params.setOffsetType(ModifyPriceOffsetType.AMOUNT);
        // Down by an amount of 3: 100 − 3 = 97, with the increment ignored.
        assertEquals(97, params.newPrice(order(0.05, 100)), 1e-9);
    }

    @Test
    void ticksFallBackToOneCentWithoutIncrement() {
        ModifyPriceParams params = new ModifyPriceParams();
        params.setOffset(2);
        // Increment zero gives one-cent ticks: 10 + 2 × 0.01 = 10.02.
        assertEquals(10.02, params.newPrice(order(0, 10)), 1e-9);
    }

    @Test
    void quoteSourceWithoutDataGivesNaN() {
        ModifyPriceParams params = new ModifyPriceParams();
        params.setUsePriceSource(true);
        params.setPriceSource(ModifyPriceType.LAST);
        // The new contract has no last price, so the result is NaN.
        assertTrue(Double.isNaN(params.newPrice(order(0.01, 10))));
    }
}
