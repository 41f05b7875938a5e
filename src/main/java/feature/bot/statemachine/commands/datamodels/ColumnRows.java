package feature.bot.statemachine.commands.datamodels;

import feature.bot.statemachine.commands.ScannerResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Account data the bot read for the user as rows of values by column id, in the order they came.
 */
public abstract class ColumnRows implements ScannerResult {
    private final List<Map<Integer, String>> rows = new ArrayList<>();

    /** Adds a row: its values by column id. */
    public void addRow(Map<Integer, String> values) {
        rows.add(new LinkedHashMap<>(values));
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public String getValue(int row, int columnId) {
        return row >= 0 && row < rows.size() ? rows.get(row).get(columnId) : null;
    }

    /** Whether no row was found. */
    public boolean isEmpty() {
        return rows.isEmpty();
    }

    /** The ids of the columns any row has a value in, in the order they first appear. */
    public List<Integer> getColumnIds() {
        Set<Integer> ids = new LinkedHashSet<>();
        for (Map<Integer, String> row : rows) {
            ids.addAll(row.keySet());
        }
        return new ArrayList<>(ids);
    }

    /** The rows, each its values by column id. */
    public List<Map<Integer, String>> getRows() {
        return Collections.unmodifiableList(rows);
    }
}
