/*
 * Checks the rules of ScaleProfitOffset.setFromText, which inspects the order it is given. On a
 * scale order it takes only a positive offset, and only once a ScaleIncrement is attached. Outside
 * scale orders it also takes zero, and a negative value on a combo. The refusal message depends on
 * the case: the stop offset text for a stop-limit type, the scale profit offset text when the
 * parent is a scale order, and the plain profit offset text otherwise.
 */
package norrivio.attribs.scale;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import ji18n.Language;
import syvivio.OrderType;
import trader.common.ValidationException;

/** The profit offset typed for a scale order: a positive step needing a price increment, negative only for combos. */
class ScaleProfitOffsetTest {

    /**
     * Builds an order of the given type, optionally flagged as scale. When increment text is
     * given, it parses a ScaleIncrement from it and attaches it.
     */
    private static Order order(ColumnFilter type, boolean scale, String increment) throws Exception {
        Order order = new Order(new Contract2(8314, "IBM", type, "SMART", "USD"));
        order.setFlag(Order.Flag.SCALE, scale);
        if (increment != null) {
            ScaleIncrement step = new ScaleIncrement();
            step.setFromText(increment, order, OrderType.LIMIT);
            order.getAttributes().add(step);
        }
        return order;
    }

    /**
     * Returns the message of the expected ValidationException, so each test compares the exact
     * localized text.
     */
    private static String refusal(Order order, String text, OrderType type) {
        return assertThrows(ValidationException.class, () -> new ScaleProfitOffset().setFromText(text, order, type))
                .getMessage();
    }

    @Test
    void aScaleOrderTakesAPositiveOffsetOnlyOnceItHasAPriceIncrement() throws Exception {
        Order order = order(ColumnFilter.STOCK, true, "0.1");
        ScaleProfitOffset offset = new ScaleProfitOffset();
        offset.setFromText("0.5", order, OrderType.LIMIT);
        assertEquals(0.5, offset.getValue());

        String invalid = Language.get("Invalid_profit_offset");
        assertEquals(invalid, refusal(order, "-0.5", OrderType.LIMIT));
        // On a scale order zero is refused along with negatives, whereas outside scale orders zero
        // passes.
        assertEquals(invalid, refusal(order, "0", OrderType.LIMIT), "zero is no profit for a scale order");
        assertEquals(invalid, refusal(order(ColumnFilter.STOCK, true, null), "0.5", OrderType.LIMIT),
                "no increment to scale by");
    }

    @Test
    void theRefusalNamesStopsOrTheScaleParentAndCombosMayGoNegative() throws Exception {
        assertEquals(Language.get("Invalid_stop_offset"),
                refusal(order(ColumnFilter.STOCK, true, "0.1"), "-1", OrderType.STOP_LIMIT));
        // The child itself is not flagged scale, but its parent is, and that selects the scale
        // profit offset message.
        Order child = order(ColumnFilter.STOCK, false, "0.1");
        child.setParent(order(ColumnFilter.STOCK, true, "0.1"));
        assertEquals(Language.get("Invalid_scale_profit_offset"), refusal(child, "-1", OrderType.LIMIT));

        ScaleProfitOffset offset = new ScaleProfitOffset();
        offset.setFromText("0", order(ColumnFilter.STOCK, false, "0.1"), OrderType.LIMIT);
        assertEquals(0.0, offset.getValue(), "zero is allowed outside scale orders");
        offset.setFromText("-0.5", order(ColumnFilter.COMBO, false, "0.1"), OrderType.LIMIT);
        assertEquals(-0.5, offset.getValue(), "combo prices can be negative");
        // The same negative value on a stock that is not a combo is refused with the plain
        // message.
        assertEquals(Language.get("Invalid_profit_offset"), refusal(order(ColumnFilter.STOCK, false, "0.1"), "-0.5", OrderType.LIMIT));
    }
}
