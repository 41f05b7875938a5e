/*
 * Reads a value as a list of strings through toStringList, wrapping any JSON error it raises in a
 * BotException.
 */
package feature.bot.nlp;

import feature.bot.BotException;

import java.util.List;

import org.json.JSONException;

final class StringListParserImpl implements Parser<List<String>> {

    @Override
    public List<String> parse(Object value) throws BotException {
        try {
            return BotParsingUtilities.toStringList(value);
        } catch (JSONException e) {
            throw BotException.jsonError(e);
        }
    }
}
