/*
 * Reads a size by passing the value, or an array's first entry, to one NumberSpecialParser kept
 * for every call of this parser.
 */
package feature.bot.nlp;

import feature.bot.BotException;

final class EnumParserImpl implements Parser<EnumParser> {
    private final NumberSpecialParser displaySizeParser = new NumberSpecialParser();

    @Override
    public EnumParser parse(Object value) throws BotException {
        // an array gives its first size
        return displaySizeParser.parse(BotParsingUtilities.unwrapFirst(value));
    }
}
