/*
 * Drives an AlgoTypeCommand with typed text through a BotActivity whose HandlerContext only counts
 * back and next calls. Each answer runs the command in a fresh activity and hands the query to the
 * pending message's handler. The counters then show how many moves each piece of text made.
 */
package feature.bot.statemachine.commands.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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

/** The bot's algo prompt: a typed "back" or "next" moves the conversation once, the way its button does. */
class AlgoTypeInputHandlerButtonTest {
    private final Order order = new Order(new jclient.Contract2(8314, "IBM", jfix.ColumnFilter.STOCK, "SMART", "USD"), "U1");
    private int nexts;
    private int backs;

    /**
     * Only the session order and the two counters matter here: the command source is null and
     * quote requests do nothing.
     */
    private final HandlerContext context = new HandlerContext() {
        public Order getSession() { return order; }
        public CommandSource getCommandSource() { return null; }
        public void back(BotActivity activity) { backs++; }
        public void next(BotActivity activity) { nexts++; }
        public void requestQuotes(BotActivity activity, List<BotQuoteType> types, Consumer<BotActivity> callback) { }
    };

    private void answer(AlgoTypeCommand command, String text) {
        BotContext bot = new BotContext();
        bot.setQuery(text);
        BotActivity activity = new BotActivity(bot);
        activity.execute(command);
        // join waits for the message the command sends, and that message's handler then reads the
        // typed query.
        activity.getPendingMessage().join().getHandler().handle(activity);
    }

    @Test
    void typedBackAndNextMoveOnceAfterAnAlgoWasChosen() {
        AlgoTypeCommand command = new AlgoTypeCommand(context, "algo");
        // Typing accumulate picks the accumulate/distribute algo and moves on once.
        answer(command, "accumulate");
        assertTrue(AlgoTradeHelper.isAccumulateDistribute(order.getAlgoAttributes()));
        assertEquals(1, nexts);

        answer(command, "back");
        assertEquals(1, backs);
        assertEquals(1, nexts, "going back does not move on as well");

        answer(command, "next");
        assertEquals(2, nexts, "next moves on once");
    }
}
