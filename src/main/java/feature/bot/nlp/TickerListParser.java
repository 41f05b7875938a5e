/*
 * Turns a ticker value into a list of Ticker objects by passing each JSON object to
 * QuoteParser.parseContract.
 */
package feature.bot.nlp;

import feature.bot.BotException;
import feature.bot.QuoteParser;
import feature.bot.statemachine.Ticker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TickerListParser implements Parser<List<Ticker>> {
    TickerListParser() {
    }

    @Override
    public List<Ticker> parse(Object value) throws BotException {
        ArrayList<Ticker> tickers = new ArrayList<Ticker>();
        try {
            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray)value;
                for (int i = 0; i < array.length(); ++i) {
                    tickers.add(QuoteParser.parseContract(array.getJSONObject(i)));
                }
            } else if (value instanceof JSONObject) {
                tickers.add(QuoteParser.parseContract((JSONObject)value));
            } else {
                throw BotException.missingField("ticker");
            }
        } catch (JSONException e) {
            throw BotException.invalidValue("ticker", e);
        }
        return tickers;
    }
}
