package feature.bot.statemachine.commands.order;

import static org.junit.jupiter.api.Assertions.*;

import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.BotContext;
import feature.bot.statemachine.commands.BotQuoteType;
import feature.bot.statemachine.commands.CommandSource;
import feature.bot.statemachine.conversation.Message2;
import feature.bot.statemachine.states.handlers.HandlerContext;
import java.util.List;
import java.util.function.Consumer;
import jclient.Order;
import org.junit.jupiter.api.Test;
import syvivio.OrderType;

/** The bot's offset prompt: relative and pegged orders are asked for an offset until they hold one. */
class OffsetValidatorTest {
    private static final String MISSING = "The Offset is not specified.";
    private final Order order = new Order(new jclient.Contract2(8314, "IBM", jfix.ColumnFilter.STOCK, "SMART", "USD"), "U1");
    private int nexts;

    private final HandlerContext context = new HandlerContext() {
        public Order getSession() { return order; }
        public CommandSource getCommandSource() { return null; }
        public void back(BotActivity activity) { }
        public void next(BotActivity activity) { nexts++; }
        public void requestQuotes(BotActivity activity, List<BotQuoteType> types, Consumer<BotActivity> callback) { }
    };

    private static BotActivity reply(String text) {
        BotContext bot = new BotContext();
        bot.setQuery(text);
        return new BotActivity(bot);
    }

    @Test
    void typedOffsetIsStoredAsItsSizeAndTheBotMovesOn() {
        OffsetCommand command = new OffsetCommand(context, "offset");
        order.setOrderType(OrderType.RELATIVE);
        order.setAuxPrice(Double.NaN);
        assertTrue(command.needsInput());
        assertEquals(MISSING, command.getValidator().validate(order, null));

        Message2 prompt = command.getMessage().join();
        prompt.getHandler().handle(reply("abc"));
        assertEquals(0, nexts, "not a number: asked again");
        prompt.getHandler().handle(reply("-0.05"));
        assertEquals(0.05, order.getOffset(), 1e-12);
        assertEquals(1, nexts);
        assertFalse(command.needsInput());
        assertNull(command.getValidator().validate(order, null));
    }

    /** Gives the order the type and validates it. */
    private String validate(OrderType type) {
        order.setOrderTypeCode(type == null ? null : type.name());
        return new OffsetCommand(context, "offset").getValidator().validate(order, null);
    }

    @Test
    void onlyTypesTakingAnOffsetMissIt() {
        order.setAuxPrice(Double.NaN);
        assertEquals(MISSING, validate(OrderType.PEG_MIDPOINT));
        assertEquals(MISSING, validate(OrderType.TRAIL_LIMIT));
        assertNull(validate(OrderType.LIMIT));
        assertNull(validate(OrderType.TRAILING_STOP), "a trailing stop has no limit offset");
        assertNull(validate(null), "no type yet: nothing to check");
        assertNull(new OffsetCommand(context, "offset").getValidator().validate(null, null));
    }
}
