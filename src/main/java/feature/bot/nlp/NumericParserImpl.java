/*
 * Reads a duration object into a NumericParser: the count comes from its "number" text and the
 * unit from its "durationType" key; any value that is not a JSON object is rejected.
 */
package feature.bot.nlp;

import feature.bot.BotException;
import feature.bot.CoilTypeResolver;

import org.json.JSONObject;

final class NumericParserImpl implements Parser<NumericParser> {

    @Override
    public NumericParser parse(Object value) throws BotException {
        if (!(value instanceof JSONObject)) {
            throw BotException.expectedJsonObject("duration");
        }
        JSONObject record = (JSONObject) value;
        // an absent or bad number stays Integer.MAX_VALUE (not set), as for sizes
        int amount = BotParsingUtilities.parseSize(record.optString("number", "")).intValue();
        // optString with a null default gives null when durationType is absent.
        String unit = record.optString("durationType", null);
        TimeData$DurationType type = CoilTypeResolver.resolve(unit, TimeData$DurationType.values());
        return new NumericParser(amount, type);
    }
}
