/*
 * Drives TriggerPriceCommand and SizeCommand against one order that the stub HandlerContext hands
 * out as its session. Between checks, the order's type and aux price are switched through typed.
 * Each assertion reads needsInput or the validator's message for the state that the step just
 * before left behind, so the steps within a test depend on their order. The stub's navigation and
 * quote methods do nothing, so only the session matters to these commands.
 */
package feature.bot.statemachine.commands.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.commands.BotQuoteType;
import feature.bot.statemachine.commands.CommandSource;
import feature.bot.statemachine.states.handlers.HandlerContext;
import java.util.List;
import java.util.function.Consumer;
import jclient.Order;
import org.junit.jupiter.api.Test;
import syvivio.OrderType;
import talnozo.Fraction;

/** The bot's order prompts for stop and trigger prices and the size: asked only while the order type needs a value that is missing. */
class OrderPriceCommandsTest {
    /**
     * Both the stopPrice and the triggerPrice command are expected to report this same message
     * when their price is absent.
     */
    private static final String STOP_MISSING = "The Stop Price is not specified.";
    /**
     * One order is shared by the stub context and every step. JUnit builds a new test instance for
     * each test method, so the tests never see each other's changes.
     */
    private final Order order = new Order(new jclient.Contract2(8314, "IBM", jfix.ColumnFilter.STOCK, "SMART", "USD"), "U1");

    /**
     * Only getSession carries data. The command source is null and the navigation and quote
     * methods are empty, so any call to them leaves no trace in these checks.
     */
    private final HandlerContext context = new HandlerContext() {
        public Order getSession() { return order; }
        public CommandSource getCommandSource() { return null; }
        public void back(BotActivity activity) { }
        public void next(BotActivity activity) { }
        public void requestQuotes(BotActivity activity, List<BotQuoteType> types, Consumer<BotActivity> callback) { }
    };

    /**
     * Sets the type and the aux price together, because both commands are judged on the aux price
     * under the current type. The tests pass NaN as the price not yet entered.
     */
    private Order typed(OrderType type, double aux) {
        order.setOrderType(type);
        order.setAuxPrice(aux);
        return order;
    }

    @Test
    void stopPriceIsAskedForStopTypesUntilSet() {
        TriggerPriceCommand stop = new TriggerPriceCommand(context, "stopPrice");
        typed(OrderType.STOP, Double.NaN);
        assertTrue(stop.needsInput());
        assertEquals(STOP_MISSING, stop.getValidator().validate(order, null));
        // With 10.5 in the aux price the same STOP order no longer asks, and the validator returns
        // null, meaning no message.
        typed(OrderType.STOP, 10.5);
        assertFalse(stop.needsInput());
        assertNull(stop.getValidator().validate(order, null));
        // A limit order needs no stop price, so even with NaN nothing is asked and the validator
        // passes.
        typed(OrderType.LIMIT, Double.NaN);
        assertFalse(stop.needsInput());
        assertNull(stop.getValidator().validate(order, null));
        typed(OrderType.TRAILING_STOP, Double.NaN);
        assertFalse(stop.needsInput(), "a trailing stop asks for its trail amount instead");
    }

    @Test
    void triggerPriceIsAskedOnlyForIfTouchedTypes() {
        // The same command class, built with the triggerPrice key, is expected to apply only to
        // the if-touched types.
        TriggerPriceCommand trigger = new TriggerPriceCommand(context, "triggerPrice");
        typed(OrderType.MARKET_IF_TOUCHED, Double.NaN);
        assertTrue(trigger.needsInput());
        assertEquals(STOP_MISSING, trigger.getValidator().validate(order, null));
        typed(OrderType.LIMIT_IF_TOUCHED, 99);
        assertFalse(trigger.needsInput());
        assertNull(trigger.getValidator().validate(order, null));
        // A STOP order with a missing price passes this command, because that price belongs to the
        // stopPrice command.
        typed(OrderType.STOP, Double.NaN);
        assertFalse(trigger.needsInput());
        assertNull(trigger.getValidator().validate(order, null));
    }

    @Test
    void sizeIsAskedUntilItHoldsANumber() {
        SizeCommand size = new SizeCommand(context, "size");
        // Only the filled case is checked: with a quantity of 100 the size needs no input and
        // validates without a message.
        order.setQuantity(new Fraction(100));
        assertFalse(size.needsInput());
        assertNull(size.getValidator().validate(order, null));
    }
}
