package feature.bot.statemachine.commands.order;

import static org.junit.jupiter.api.Assertions.*;

import feature.algotrader.AlgoTradeHelper;
import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.BotContext;
import feature.bot.statemachine.commands.BotQuoteType;
import feature.bot.statemachine.commands.CommandSource;
import feature.bot.statemachine.states.handlers.HandlerContext;
import java.util.List;
import java.util.function.Consumer;
import jclient.Order;
import org.junit.jupiter.api.Test;

/** The bot's algo prompt: typing an offered algo sets it on the order and the bot moves on. */
class AlgoTypeInputHandlerTest {
    private final Order order = new Order(new jclient.Contract2(8314, "IBM", jfix.ColumnFilter.STOCK, "SMART", "USD"), "U1");
    private int nexts;

    private final HandlerContext context = new HandlerContext() {
        public Order getSession() { return order; }
        public CommandSource getCommandSource() { return null; }
        public void back(BotActivity activity) { }
        public void next(BotActivity activity) { nexts++; }
        public void requestQuotes(BotActivity activity, List<BotQuoteType> types, Consumer<BotActivity> callback) { }
    };

    /** Asks the algo prompt and answers it with the text. */
    private void answer(AlgoTypeCommand command, String text) {
        BotContext bot = new BotContext();
        bot.setQuery(text);
        BotActivity activity = new BotActivity(bot);
        activity.execute(command);
        activity.getPendingMessage().join().getHandler().handle(activity);
    }

    @Test
    void typedAlgoIsSetOnTheOrder() {
        AlgoTypeCommand command = new AlgoTypeCommand(context, "algo");
        assertTrue(command.needsInput());

        answer(command, "twap");
        assertEquals(0, nexts, "no offered algo: asked again");
        assertTrue(command.needsInput());

        answer(command, "percent of");
        assertTrue(AlgoTradeHelper.isPercentOfVolume(order.getAlgoAttributes()));
        assertEquals(1, nexts);
        assertFalse(command.needsInput());

        answer(command, "accumulate");
        assertTrue(AlgoTradeHelper.isAccumulateDistribute(order.getAlgoAttributes()));
        assertEquals(2, nexts);
    }
}
