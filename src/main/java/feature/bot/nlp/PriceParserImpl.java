package feature.bot.nlp;

import feature.bot.BotException;
import feature.formatter.FormatConfig;

import java.text.ParseException;

import org.json.JSONObject;

import jutils.StringJoiner2;

final class PriceParserImpl implements Parser<PriceParser> {

    @Override
    public PriceParser parse(Object value) throws BotException {
        if (value instanceof JSONObject) {
            JSONObject record = (JSONObject) value;
            return new PriceParser(readNumber(record, "price"), record.optString("qualifier", null));
        }
        // a bare value is the price itself
        return new PriceParser(toNumber("price", BotParsingUtilities.unwrapFirst(value)), null);
    }

    /**
     * The number under "number", else under the fallback key; Double.MAX_VALUE (not set) when
     * neither is there or the text is empty.
     */
    static double readNumber(JSONObject record, String fallbackKey) throws BotException {
        Object node = record.opt("number");
        if (node == null && fallbackKey != null) {
            node = record.opt(fallbackKey);
        }
        return toNumber(fallbackKey != null ? fallbackKey : "number", BotParsingUtilities.unwrapFirst(node));
    }

    /** A JSON number or a number text ("1,234.5") as a double; Double.MAX_VALUE for none. */
    static double toNumber(String key, Object node) throws BotException {
        if (node == null || node == JSONObject.NULL) {
            return Double.MAX_VALUE;
        }
        if (node instanceof Number) {
            return ((Number) node).doubleValue();
        }
        String text = String.valueOf(node).trim();
        if (StringJoiner2.isEmpty(text)) {
            return Double.MAX_VALUE;
        }
        try {
            return FormatConfig.format.parse(text).doubleValue();
        } catch (ParseException e) {
            throw BotException.invalidValue(key, e);
        }
    }
}
