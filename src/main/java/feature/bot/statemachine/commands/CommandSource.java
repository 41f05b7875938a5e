package feature.bot.statemachine.commands;

import feature.bot.statemachine.QuoteValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The command a bot reply answers: what the user said and the market data fetched for it, by
 * column id, in the order the kinds were asked for.
 */
public class CommandSource {
    private final String text;
    private final List<BotQuoteType> columnIds = new ArrayList<>();
    private final Map<Integer, QuoteValue> quotes = new LinkedHashMap<>();
    private CommandSource$DialogType dialogType = CommandSource$DialogType.GENERAL;

    public CommandSource(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /** The conversation the command's question belongs to. */
    public CommandSource$DialogType getDialogType() {
        return dialogType;
    }

    public void setDialogType(CommandSource$DialogType dialogType) {
        this.dialogType = dialogType;
    }

    /** The kinds of data the user asked for. */
    public List<BotQuoteType> getColumnIds() {
        return Collections.unmodifiableList(columnIds);
    }

    public void addColumn(BotQuoteType type) {
        if (!columnIds.contains(type)) {
            columnIds.add(type);
        }
    }

    /** Stores a fetched value under its column id, replacing an older one. */
    public void putQuote(QuoteValue value) {
        quotes.put(value.getColId(), value);
    }

    public Map<Integer, QuoteValue> getQuoteMap() {
        return Collections.unmodifiableMap(quotes);
    }

    /** The fetched values by column id, in the order they were stored. */
    public Map<Integer, QuoteValue> getValues() {
        return getQuoteMap();
    }

    public Collection<QuoteValue> getQuotes() {
        return Collections.unmodifiableCollection(quotes.values());
    }

    public Collection<QuoteValue> getQuoteValues() {
        return getQuotes();
    }

    /** The value of the column; null when it wasn't fetched. */
    public QuoteValue getQuoteAt(int colId) {
        return quotes.get(colId);
    }
}
