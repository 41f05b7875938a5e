package feature.bot.statemachine.states.handlers;

import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.commands.BotQuoteType;
import feature.bot.statemachine.commands.CommandSource;

import java.util.List;
import java.util.function.Consumer;

import jclient.Order;

/**
 * What the prompts of the order conversation work on: the order being built, the command it came
 * from, the moves between prompts and market data fetched on the way.
 */
public interface HandlerContext {

    /** The order the conversation builds. */
    Order getSession();

    /** The command the order came from, with the data fetched for it. */
    CommandSource getCommandSource();

    /** Goes back to the previous prompt. */
    void back(BotActivity activity);

    /** Moves on to the next prompt that still needs input. */
    void next(BotActivity activity);

    /**
     * Fetches the kinds of data for the order's contract into the command source, then calls the
     * callback with the activity.
     */
    void requestQuotes(BotActivity activity, List<BotQuoteType> types, Consumer<BotActivity> callback);
}
