/*
 * Single-method callback that applies a command to a bot activity, given its parameters,
 * attributes and quote values keyed by integer.
 */
package feature.bot;

import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.QuoteValue;
import feature.bot.statemachine.commands.BotQuoteType;

import java.util.List;
import java.util.Map;

public interface Command {
    public void apply(List<BotQuoteType> params, BotActivity botActivity, List<BotQuoteType> attributes, Map<Integer, QuoteValue> quoteValues);
}
