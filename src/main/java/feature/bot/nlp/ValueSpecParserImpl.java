/*
 * Builds a ValueSpec from a parsed value: a JSON object gives its "value" number and its
 * "numberType" as the size type, and any other value is the number alone, with no type.
 */
package feature.bot.nlp;

import feature.bot.BotException;

import org.json.JSONObject;

final class ValueSpecParserImpl implements Parser<ValueSpec> {

    @Override
    public ValueSpec parse(Object value) throws BotException {
        if (!(value instanceof JSONObject)) {
            return new ValueSpec(PriceParserImpl.toNumber("value", BotParsingUtilities.unwrapFirst(value)), null);
        }
        JSONObject record = (JSONObject) value;
        BotParsingUtilities$SizeType type = BotParsingUtilities$SizeType.parseValue(record.optString("numberType", null));
        return new ValueSpec(PriceParserImpl.readNumber(record, "value"), type);
    }
}
