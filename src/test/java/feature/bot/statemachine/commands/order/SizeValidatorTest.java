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
import talnozo.Fraction;

/** The bot asks for the order size while the order holds no size that is a number, and stops asking once it does. */
class SizeValidatorTest {
    private final Order order = new Order(new jclient.Contract2(918315, "IBM", jfix.ColumnFilter.STOCK, "SMART", "USD"), "U1");

    private final HandlerContext context = new HandlerContext() {
        public Order getSession() { return order; }
        public CommandSource getCommandSource() { return null; }
        public void back(BotActivity activity) { }
        public void next(BotActivity activity) { }
        public void requestQuotes(BotActivity activity, List<BotQuoteType> types, Consumer<BotActivity> callback) { }
    };

    @Test
    void anOrderWithoutANumericSizeIsAskedForOne() {
        SizeCommand size = new SizeCommand(context, "size");
        for (Fraction none : new Fraction[] { Fraction.UNSET, new Fraction(Double.NaN), new Fraction("lots") }) {
            order.setQuantity(none);
            assertTrue(size.needsInput(), none.toString());
            assertEquals("I was not able to set value from the text specified.", size.getValidator().validate(order, null));
        }
        order.setQuantity(new Fraction(2.5));
        assertFalse(size.needsInput());
        assertNull(size.getValidator().validate(order, null));
    }
}
