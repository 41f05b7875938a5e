/*
 * Reads an order type from a reply value, taking a JSON object's "orderType" member or otherwise
 * the value itself, and rejects text that matches no order type.
 */
package feature.bot.nlp;

import feature.bot.BotException;

import org.json.JSONObject;

import syvivio.OrderType;

final class AmountParserImpl implements Parser<OrderType> {

    @Override
    public OrderType parse(Object value) throws BotException {
        Object node = value instanceof JSONObject ? ((JSONObject) value).opt("orderType") : BotParsingUtilities.unwrapFirst(value);
        String text = node == null ? null : String.valueOf(BotParsingUtilities.unwrapFirst(node));
        // API code ("LMT"), supported-type name or constant name
        OrderType type = OrderType.fromName(text);
        // NONE counts as no match, so this parser never returns it.
        if (type == OrderType.NONE) {
            throw BotException.invalidJsonValue("orderType", text);
        }
        return type;
    }
}
