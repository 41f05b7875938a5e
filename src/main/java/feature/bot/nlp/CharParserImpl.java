/*
 * Reads one character: the first character of the value's trimmed text, where an array gives its
 * first entry; null or blank text raises an invalid-value error.
 */
package feature.bot.nlp;

import feature.bot.BotException;

final class CharParserImpl implements Parser<Character> {

    @Override
    public Character parse(Object value) throws BotException {
        Object first = BotParsingUtilities.unwrapFirst(value);
        String text = first == null ? "" : String.valueOf(first).trim();
        if (text.isEmpty()) {
            throw BotException.invalidJsonValue("char", text);
        }
        return text.charAt(0);
    }
}
