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
import jutils.CalendarDate;
import org.junit.jupiter.api.Test;

/** The bot's end time prompt: asked until the order has an end, which must come after its start. */
class EndTimeCommandTest {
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
    void typedEndTimeBecomesTheGoodTillDate() {
        EndTimeCommand command = new EndTimeCommand(context, "end");
        order.setTimeInForce("GTD");
        assertTrue(command.needsInput());

        Message2 prompt = command.getMessage().join();
        assertEquals("endTime", prompt.getName());
        prompt.getHandler().handle(reply("15:59:30"));
        assertEquals(15, order.goodTillDate().get(Calendar.HOUR_OF_DAY));
        assertEquals(30, order.goodTillDate().get(Calendar.SECOND));
        assertEquals(1, nexts);
        assertFalse(command.needsInput());
    }

    @Test
    void anEndNotAfterTheStartIsAskedAgain() {
        EndTimeCommand command = new EndTimeCommand(context, "end");
        order.setTimeInForce("DAY");
        assertTrue(command.needsInput(), "no end yet");
        CalendarDate start = new CalendarDate();
        start.set(Calendar.HOUR_OF_DAY, 10);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        order.setGoodAfterTime(start);

        Message2 prompt = command.getMessage().join();
        prompt.getHandler().handle(reply("10:00"));
        prompt.getHandler().handle(reply("9:00"));
        assertNull(order.goodTillDate());
        assertEquals(0, nexts);
        prompt.getHandler().handle(reply("10:00:01"));
        assertEquals(1, nexts);
    }
}
