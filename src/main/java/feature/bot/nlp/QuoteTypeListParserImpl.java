/*
 * Reads a list of quote types from a reply value: each text from toStringList is resolved against
 * the BotQuoteType keys, and the result keeps the order in which each type first appears.
 */
package feature.bot.nlp;

import feature.bot.BotException;
import feature.bot.CoilTypeResolver;
import feature.bot.statemachine.commands.BotQuoteType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

final class QuoteTypeListParserImpl implements Parser<List<BotQuoteType>> {

    @Override
    public List<BotQuoteType> parse(Object value) throws BotException {
        List<BotQuoteType> types = new ArrayList<>();
        try {
            // unknown kinds are skipped, each known kind is listed once
            for (String text : BotParsingUtilities.toStringList(value)) {
                BotQuoteType type = CoilTypeResolver.resolve(text, BotQuoteType.values());
                if (type != null && !types.contains(type)) {
                    types.add(type);
                }
            }
        } catch (JSONException e) {
            // A value that toStringList cannot read as strings is reported as an invalid quoteType
            // value, not as a raw JSON error.
            throw BotException.invalidValue("quoteType", e);
        }
        return types;
    }
}
