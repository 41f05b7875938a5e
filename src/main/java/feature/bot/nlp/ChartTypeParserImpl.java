/*
 * Maps a reply value to a chart type by resolving its text, or the text of an array's first entry,
 * against the chart type keys; no match raises an invalid-value error.
 */
package feature.bot.nlp;

import feature.bot.BotException;
import feature.bot.CoilTypeResolver;

final class ChartTypeParserImpl implements Parser<ChartType> {

    @Override
    public ChartType parse(Object value) throws BotException {
        // the first entry of an array names the type
        String text = String.valueOf(BotParsingUtilities.unwrapFirst(value));
        ChartType type = CoilTypeResolver.resolve(text, ChartType.values());
        if (type == null) {
            throw BotException.invalidJsonValue("chartType", text);
        }
        return type;
    }
}
