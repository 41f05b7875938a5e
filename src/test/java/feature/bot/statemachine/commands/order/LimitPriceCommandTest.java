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

/** The bot's limit price prompt: asked while a limit type lacks its price. */
class LimitPriceCommandTest {
    private static final String MISSING = "The Limit Price is not specified.";
    private final Order order = new Order(new jclient.Contract2(8314, "IBM", jfix.ColumnFilter.STOCK, "SMART", "USD"), "U1");

    private final HandlerContext context = new HandlerContext() {
        public Order getSession() { return order; }
        public CommandSource getCommandSource() { return null; }
        public void back(BotActivity activity) { }
        public void next(BotActivity activity) { }
        public void requestQuotes(BotActivity activity, List<BotQuoteType> types, Consumer<BotActivity> callback) { }
    };

    @Test
    void limitPriceIsAskedUntilSet() {
        LimitPriceCommand command = new LimitPriceCommand(context, "limitPrice");
        order.setOrderType(OrderType.LIMIT);
        order.setLimitPrice(Double.NaN);
        assertTrue(command.needsInput());
        assertEquals(MISSING, command.getValidator().validate(order, null));

        order.setLimitPrice(101.25);
        assertFalse(command.needsInput());
        assertNull(command.getValidator().validate(order, null));
    }

    @Test
    void typesWithoutLimitOrWithReferencePriceSkipThePrompt() {
        LimitPriceCommand command = new LimitPriceCommand(context, "limitPrice");
        order.setLimitPrice(Double.NaN);
        order.setOrderType(OrderType.MARKET);
        assertFalse(command.needsInput());
        // the validator does not look at the type
        assertEquals(MISSING, command.getValidator().validate(order, null));
        assertNull(command.getValidator().validate(null, null));

        order.setOrderType(OrderType.PEG_PRIMARY);
        assertTrue(command.needsInput());
        order.getDetails().setReferencePrice(99.5);
        assertFalse(command.needsInput());
    }
}
