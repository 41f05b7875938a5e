package feature.timesales;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import talnozo.MarketRules;

/**
 * What a time and sales source tells its listeners after it moved: the rows now shown, and the
 * market rules each price column formats its values with.
 */
public class TimeSalesUpdate {
    private final List<TimeSalesRow> rows;
    private final Map<TapeColumnId, MarketRules> columnRules;

    /**
     * @param rows the rows, oldest first; null when the source has none yet
     * @param columnRules the market rules by column
     */
    public TimeSalesUpdate(List<TimeSalesRow> rows, Map<TapeColumnId, MarketRules> columnRules) {
        this.rows = rows == null ? Collections.emptyList() : Collections.unmodifiableList(rows);
        this.columnRules = columnRules == null ? Collections.emptyMap() : Collections.unmodifiableMap(columnRules);
    }

    public List<TimeSalesRow> getRows() {
        return rows;
    }

    /** Whether the source had no rows to show. */
    public boolean isEmpty() {
        return rows.isEmpty();
    }

    public Map<TapeColumnId, MarketRules> getColumnRules() {
        return columnRules;
    }

    /** The market rules of the column; null when the update has none for it. */
    public MarketRules getRules(TapeColumnId column) {
        return columnRules.get(column);
    }
}
