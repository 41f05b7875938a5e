package feature.bot.nlp;

import feature.bot.BotException;

final class StringParserImpl implements Parser<String> {

    @Override
    public String parse(Object value) throws BotException {
        // an array gives its first entry; an empty one gives null
        Object first = BotParsingUtilities.unwrapFirst(value);
        return first == null ? null : String.valueOf(first);
    }
}
