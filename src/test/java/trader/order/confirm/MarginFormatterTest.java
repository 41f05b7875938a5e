package trader.order.confirm;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import feature.market.ISizeDisplay;
import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;
import jutils.Quantity;

/** The margin part of a confirmation shows what the account holds, what the order takes and what is left. */
class MarginFormatterTest {

    private static Contract2 held(int conid, String account, double position) {
        Contract2 contract = new Contract2(conid, "MGF" + System.nanoTime(), ColumnFilter.STOCK, "SMART", "USD");
        ClientContext.getInstance().getContractRegistry().register(contract);
        ((talrenex.PositionSnapshot) ClientContext.getInstance().getTradingSnapshots().getSummary(new AccountSpec(account))
                .findPosition(conid, true)).setPosition(Quantity.of(position));
        return contract;
    }

    private static String value(Order order, double quantity) {
        ISizeDisplay mapper = order.getContract().getDisplayFactory().create(TopView.REGULAR, KeepAlivePreference.AS_IS, true);
        return MarginFormatter.formatValue(mapper, order.getContract(), Quantity.of(quantity));
    }

    @Test
    void sharesOrderLeavesTheHoldingLessABuyOrPlusASell() {
        Order order = new Order(held(7401, "U7401", 500), "U7401");
        order.setQuantity(200);
        // Sides are given as FIX codes, as order entry sets them.
        order.setSide('1');
        MarginTexts buy = MarginFormatter.buildSummary(order);
        assertEquals(value(order, 500), buy.getAvailable());
        assertEquals(value(order, 200), buy.getTotalCost());
        assertEquals(value(order, 300), buy.getRemaining());

        order.setSide('2');
        MarginTexts sell = MarginFormatter.buildSummary(order);
        assertEquals(value(order, -200), sell.getTotalCost());
        assertEquals(value(order, 700), sell.getRemaining());
    }

    @Test
    void cashOrderIsShownAsUnitsAtMarketAndAtTheMarginRate() {
        Contract2 contract = held(7402, "U7402", 500);
        contract.getState().update(TopView.REGULAR, TickSnapshot.NONE.withBid(10.0, 100).withAsk(10.0, 100).withLast(10.0, 50));
        Order order = new Order(contract, "U7402");
        order.setSide('1');
        order.setCashQuantity(1000);
        order.setLimitPrice(8.0);
        double market = contract.getMarketData().get(KeepAlivePreference.AS_IS).getValue();
        assertTrue(MarginFormatter.requiresDisplay(order));

        AmountPair amounts = MarginFormatter.computeAmounts(market, order);
        assertEquals(1000 / market, amounts.first(), 1e-9);
        assertEquals(1000 * (market / 8.0) / market, amounts.second(), 1e-9);

        ISizeDisplay mapper = contract.getDisplayFactory().create(TopView.REGULAR, KeepAlivePreference.AS_IS, true);
        MarginTexts buy = MarginFormatter.buildSummary(order);
        assertEquals(mapper.format(amounts.first()) + MarginFormatter.LONG_SEPARATOR + mapper.format(amounts.second()),
                buy.getTotalCost());
        assertEquals(value(order, 500 - amounts.first()) + " - " + value(order, 500 - amounts.second()), buy.getRemaining());

        order.setSide('2');
        assertEquals(-amounts.first(), MarginFormatter.computeAmounts(market, order).first(), 1e-9);
        assertEquals(jutils.StringUtils.decorate(mapper.format(amounts.first())), MarginFormatter.formatTotal(order));
    }
}
