package feature.bot.nlp;

import feature.bot.BotException;
import feature.bot.CoilTypeResolver;

final class TimeInForceParserImpl implements Parser<BotTIF> {

    @Override
    public BotTIF parse(Object value) throws BotException {
        String text = String.valueOf(BotParsingUtilities.unwrapFirst(value));
        // "gtc" and "GTC" both resolve; spoken forms come with underscores or spaces
        BotTIF tif = CoilTypeResolver.resolve(text.replace(' ', '_'), BotTIF.values());
        if (tif == null) {
            throw BotException.invalidJsonValue("tif", text);
        }
        return tif;
    }
}
