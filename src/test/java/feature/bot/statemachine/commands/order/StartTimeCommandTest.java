package feature.bot.statemachine.commands.order;

import static org.junit.jupiter.api.Assertions.*;

import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.BotContext;
import feature.bot.statemachine.commands.BotQuoteType;
import feature.bot.statemachine.commands.CommandSource;
import feature.bot.statemachine.conversation.Message2;
import feature.bot.statemachine.states.handlers.HandlerContext;
import java.util.Calendar;
import java.util.List;
import java.util.function.Consumer;
import jclient.Order;
import org.junit.jupiter.api.Test;

/** The bot's start time prompt: asked for a good-till-date order until the typed time is set as its good-after time. */
class StartTimeCommandTest {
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
    void typedStartTimeBecomesTheGoodAfterTime() {
        StartTimeCommand command = new StartTimeCommand(context, "start");
        order.setTimeInForce("GTD");
        assertTrue(command.needsInput());

        Message2 prompt = command.getMessage().join();
        assertEquals("startTime", prompt.getName());
        assertEquals("Enter Start time", prompt.getText());
        prompt.getHandler().handle(reply("no time"));
        assertNull(order.getStartTime(), "a reply without a time is asked again");
        assertEquals(0, nexts);

        prompt.getHandler().handle(reply("9:30"));
        assertEquals(9, order.getStartTime().get(Calendar.HOUR_OF_DAY));
        assertEquals(30, order.getStartTime().get(Calendar.MINUTE));
        assertEquals(1, nexts);
        assertFalse(command.needsInput());
    }

    @Test
    void onlyGoodTillDateOrdersAskForAStart() {
        StartTimeCommand command = new StartTimeCommand(context, "start");
        order.setTimeInForce("DAY");
        assertFalse(command.needsInput());
        order.setTimeInForce("GTC");
        assertFalse(command.needsInput());
    }
}
