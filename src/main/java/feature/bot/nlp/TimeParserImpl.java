/*
 * Builds a TimeParser from a parsed value: a JSON object gives its "offset" number and its
 * "offsetType", and any other value is read as the offset alone.
 */
package feature.bot.nlp;

import feature.bot.BotException;

import org.json.JSONObject;

final class TimeParserImpl implements Parser<TimeParser> {

    @Override
    public TimeParser parse(Object value) throws BotException {
        if (value instanceof JSONObject) {
            JSONObject record = (JSONObject) value;
            // no "offsetType" leaves the type null
            BotParsingUtilities$OffsetType type = BotParsingUtilities$OffsetType.parseValue(record.optString("offsetType", null));
            return new TimeParser(PriceParserImpl.readNumber(record, "offset"), type);
        }
        // Input that is not an object carries no offset type, so the type stays null.
        return new TimeParser(PriceParserImpl.toNumber("offset", BotParsingUtilities.unwrapFirst(value)), null);
    }
}
