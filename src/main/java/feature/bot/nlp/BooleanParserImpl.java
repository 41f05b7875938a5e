package feature.bot.nlp;

import feature.bot.BotException;

final class BooleanParserImpl implements Parser<Boolean> {

    @Override
    public Boolean parse(Object value) throws BotException {
        Object first = BotParsingUtilities.unwrapFirst(value);
        if (first instanceof Boolean) {
            return (Boolean) first;
        }
        // "yes" and "true" in any case count as true, anything else as false
        return BotParsingUtilities.isYes(first);
    }
}
