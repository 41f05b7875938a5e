package feature.bot.statemachine.commands;

import feature.bot.statemachine.BotQuoteDataFetcher;
import feature.bot.statemachine.QuoteValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The quote columns a reply shows: the kinds in their order, the values by column id, and notes
 * shown under them. The kinds and notes may be changed before the reply is shown.
 */
public class ColumnSelection {
    private final List<BotQuoteType> quoteTypes;
    private final Map<Integer, QuoteValue> values;
    private final List<String> notes = new ArrayList<>();

    public ColumnSelection(List<BotQuoteType> quoteTypes, Map<Integer, QuoteValue> values) {
        this.quoteTypes = new ArrayList<>(quoteTypes != null ? quoteTypes : Collections.<BotQuoteType>emptyList());
        this.values = values != null ? new HashMap<>(values) : new HashMap<>();
    }

    public List<BotQuoteType> getQuoteTypes() {
        return quoteTypes;
    }

    public List<String> getNotes() {
        return notes;
    }

    public Map<Integer, QuoteValue> getValues() {
        return Collections.unmodifiableMap(values);
    }

    /** The value of the column; null when none arrived. */
    public QuoteValue getValue(int colId) {
        return values.get(colId);
    }

    /** Whether a value arrived for the column. */
    public boolean hasValue(int colId) {
        QuoteValue value = values.get(colId);
        return value != null && BotQuoteDataFetcher.hasValue(value);
    }

    /** The columns as text, a line per kind ("KEY: value"), then the notes. */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        for (BotQuoteType type : quoteTypes) {
            List<BotQuoteType> shown = type.hasColumn() ? Collections.singletonList(type) : type.childList();
            for (BotQuoteType column : shown) {
                sb.append(column.key()).append(": ").append(BotQuoteDataFetcher.getValueOrEmpty(values.get(column.colId())));
                if (column.extraColId() != -1 && values.get(column.extraColId()) != null) {
                    sb.append(" (").append(BotQuoteDataFetcher.getValueOrEmpty(values.get(column.extraColId()))).append(')');
                }
                sb.append('\n');
            }
        }
        for (String note : notes) {
            sb.append(note).append('\n');
        }
        return sb.toString().trim();
    }
}
