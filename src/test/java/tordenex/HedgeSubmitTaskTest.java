package tordenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;
import syvivio.OrderType;
import talnozo.Fraction;

/** Switching a basket line to a short sale once its short-sale slot is confirmed. */
class HedgeSubmitTaskTest {

    @Test
    void aLineWithAChosenSlotBecomesAShortSale() {
        BasketHandler handler = new BasketHandler(true);
        handler.setQuantity(new Fraction(200));
        handler.setShortSale(1); // slot chosen: no prompt needed
        Contract2 contract = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        BasketContext context = BasketContext.getInstance();
        new HedgeSubmitTask(context, handler, new ScaledBasketItem(context, handler), contract).run();
        assertEquals(OrderType.SHORT, handler.getAttributes().getOrderType());
    }

    @Test
    void aLineWithoutASlotIsLeftAsItWas() {
        BasketHandler handler = new BasketHandler(true);
        handler.setQuantity(new Fraction(200));
        OrderType before = handler.getAttributes().getOrderType();
        BasketContext context = BasketContext.getInstance();
        Contract2 contract = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        // no slot object: the prompt answers cancelled
        HedgeSubmitTask task = new HedgeSubmitTask(context, new BasketHandler(true) {
            @Override
            public jclient.ShortSaleSlot getShortSaleSlot() {
                return null;
            }
        }, new ScaledBasketItem(context, handler), contract);
        task.run();
        assertNotEquals(OrderType.SHORT, ((BasketHandler) task.entry).getAttributes().getOrderType());
        assertEquals(before, handler.getAttributes().getOrderType());
    }
}
