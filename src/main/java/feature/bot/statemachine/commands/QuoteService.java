package feature.bot.statemachine.commands;

import feature.bot.nlp.CalendarRange;
import feature.bot.statemachine.BotConversationState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The data of a quote command: the symbol asked about, the kinds of quote asked for, the action
 * requested (e.g. to add them to a chart) and the dates of a history.
 */
public class QuoteService extends CommandContext {
    private String symbol;
    private final List<BotQuoteType> quoteTypes = new ArrayList<>();
    private String requestedAction;
    private CalendarRange dateRange;

    /**
     * Takes the parameters of the command: "symbol", "quote_types" (the keys of the kinds),
     * "action", and "date_from" / "date_to" for a history.
     */
    @Override
    public void apply(JSONObject params) {
        super.apply(params);
        JSONObject p = getParams();
        symbol = p.optString("symbol", null);
        requestedAction = p.optString("action", null);
        quoteTypes.clear();
        JSONArray keys = p.optJSONArray("quote_types");
        if (keys != null) {
            for (int i = 0; i < keys.length(); i++) {
                BotQuoteType type = forKey(keys.optString(i, null));
                if (type != null && !quoteTypes.contains(type)) {
                    quoteTypes.add(type);
                }
            }
        }
        String from = p.optString("date_from", null);
        String to = p.optString("date_to", null);
        dateRange = from != null || to != null ? new CalendarRange(from, to) : null;
    }

    private static BotQuoteType forKey(String key) {
        for (BotQuoteType type : BotQuoteType.values()) {
            if (type.key().equalsIgnoreCase(key)) {
                return type;
            }
        }
        return null;
    }

    public String getSymbol() {
        return symbol;
    }

    /** The kinds asked for, in the order given. */
    public List<BotQuoteType> getQuoteTypes() {
        return Collections.unmodifiableList(quoteTypes);
    }

    /** The action requested with the quotes; null for none. */
    public String getRequestedAction() {
        return requestedAction;
    }

    /** The dates of the history asked for; null when none was. */
    public CalendarRange getDateRange() {
        return dateRange;
    }

    /**
     * The kinds to show in the conversation's state: none without a contract to show them for,
     * the plain quote when none was asked for.
     */
    public List<BotQuoteType> resolveQuoteTypes(BotConversationState state) {
        if (state == null || state.getContract() == null) {
            return new ArrayList<>();
        }
        if (quoteTypes.isEmpty()) {
            List<BotQuoteType> types = new ArrayList<>();
            types.add(BotQuoteType.QUOTE);
            return types;
        }
        return new ArrayList<>(quoteTypes);
    }
}
