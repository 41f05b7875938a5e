/*
 * Reads strike prices into an OrderParser from one of four forms: a JSON array of strikes, a
 * single scalar strike, an object with a "values" array, or an object giving a low and a high
 * bound. Every number goes through PriceParserImpl.toNumber, so anything absent becomes
 * Double.MAX_VALUE.
 */
package feature.bot.nlp;

import feature.bot.BotException;

import org.json.JSONArray;
import org.json.JSONObject;

final class OrderParserImpl implements Parser<OrderParser> {

    @Override
    public OrderParser parse(Object value) throws BotException {
        // a list of strikes, as an array or under "values"
        if (value instanceof JSONArray) {
            return new OrderParser(toValues((JSONArray) value));
        }
        if (!(value instanceof JSONObject)) {
            double strike = PriceParserImpl.toNumber("strike", value);
            return new OrderParser(new double[] {strike});
        }
        JSONObject record = (JSONObject) value;
        Object values = record.opt("values");
        if (values instanceof JSONArray) {
            return new OrderParser(toValues((JSONArray) values));
        }
        // otherwise a range; a missing bound stays open
        double low = PriceParserImpl.toNumber("low", BotParsingUtilities.unwrapFirst(record.opt("low")));
        double high = PriceParserImpl.toNumber("high", BotParsingUtilities.unwrapFirst(record.opt("high")));
        return new OrderParser(low, high);
    }

    private static double[] toValues(JSONArray array) throws BotException {
        double[] values = new double[array.length()];
        for (int i = 0; i < values.length; i++) {
            // Each entry is read on its own, so [100, null] gives 100.0 and Double.MAX_VALUE.
            values[i] = PriceParserImpl.toNumber("strike", array.opt(i));
        }
        return values;
    }
}
