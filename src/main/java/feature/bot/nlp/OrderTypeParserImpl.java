/*
 * Reads one number: an object's "number" entry, else its "value" entry, or else a bare value or an
 * array's first entry; none gives Double.MAX_VALUE.
 */
package feature.bot.nlp;

import feature.bot.BotException;

import org.json.JSONObject;

final class OrderTypeParserImpl implements Parser<OrderTypeParser> {

    @Override
    public OrderTypeParser parse(Object value) throws BotException {
        if (value instanceof JSONObject) {
            return new OrderTypeParser(PriceParserImpl.readNumber((JSONObject) value, "value"));
        }
        return new OrderTypeParser(PriceParserImpl.toNumber("value", BotParsingUtilities.unwrapFirst(value)));
    }
}
