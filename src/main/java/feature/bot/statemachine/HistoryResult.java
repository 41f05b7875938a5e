package feature.bot.statemachine;

import feature.bot.statemachine.commands.BotQuoteType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * A contract's quote history: one row per date or time, each with the values of the kinds asked
 * for, in the order the rows were added.
 */
public class HistoryResult {

    /** One point of the history: its date or time label and a value text per kind. */
    public static class Row {
        private final String label;
        private final Map<BotQuoteType, String> values = new EnumMap<>(BotQuoteType.class);

        public Row(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }

        public String getValue(BotQuoteType type) {
            return values.get(type);
        }

        public Row setValue(BotQuoteType type, String value) {
            values.put(type, value);
            return this;
        }
    }

    private final List<Row> rows = new ArrayList<>();

    public void addRow(Row row) {
        rows.add(row);
    }

    public List<Row> getRows() {
        return Collections.unmodifiableList(rows);
    }
}
