package feature.reuters2.stocks;

import feature.reuters2.mutualfunds.FundField;
import feature.reuters2.mutualfunds.FundValue;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The fundamentals figures received for one instrument, by tick name: stock figures and mutual
 * fund figures as the server sent them.
 */
public class Reuters2Data {
    private final Map<String, String> values = new ConcurrentHashMap<>();

    /** Keeps the text of a tick; an empty or null text removes it. */
    public void put(String tickName, String text) {
        if (text == null || text.isEmpty()) {
            values.remove(tickName);
        } else {
            values.put(tickName, text);
        }
    }

    /** The raw text of the stock field, empty when none arrived. */
    public String getValue(StockField field) {
        return values.getOrDefault(field.getTickName(), "");
    }

    /** The value of the fund field, FundValue.EMPTY when none arrived. */
    public FundValue getFundValue(FundField field) {
        String text = values.get(field.getTickName());
        return text == null ? FundValue.EMPTY : FundValue.of(field, text);
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }
}
