/*
 * Reads the price side of an order into a SideParser. A bare value, or an array's first entry,
 * gives only a price. An object also gives the price type, the qualifier and an offset read by the
 * shared time parser.
 */
package feature.bot.nlp;

import feature.bot.BotException;

import org.json.JSONObject;

final class SideParserImpl implements Parser<SideParser> {

    @Override
    public SideParser parse(Object value) throws BotException {
        if (!(value instanceof JSONObject)) {
            // a bare value is the price alone
            return new SideParser(PriceParserImpl.toNumber("price", BotParsingUtilities.unwrapFirst(value)), null, null, null);
        }
        JSONObject record = (JSONObject) value;
        double price = PriceParserImpl.readNumber(record, "price");
        // An absent or unknown priceType becomes null, since parseValue returns null for those.
        BotParsingUtilities$OrderPriceType priceType = BotParsingUtilities$OrderPriceType.parseValue(record.optString("priceType", null));
        String qualifier = record.optString("qualifier", null);
        // the offset from the price type, e.g. "2 cents above the bid"
        TimeParser offset = BotParsingUtilities.getValue("offset", BotParsingUtilities.timeParser, record);
        return new SideParser(price, priceType, qualifier, offset);
    }
}
