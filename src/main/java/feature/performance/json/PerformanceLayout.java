package feature.performance.json;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved layout of the performance window: its columns, its scenarios and its data types,
 * each list in display order.
 */
public class PerformanceLayout {
    private final List<ColumnEntry> columns = new ArrayList<>();
    private final List<ScenarioEntry> scenarios = new ArrayList<>();
    private final List<DataTypeEntry> dataTypes = new ArrayList<>();

    public List<ColumnEntry> getColumns() {
        return columns;
    }

    public List<ScenarioEntry> getScenarios() {
        return scenarios;
    }

    public List<DataTypeEntry> getDataTypes() {
        return dataTypes;
    }

    /** The column with the name, or null. */
    public ColumnEntry findColumn(String columnName) {
        for (ColumnEntry c : columns) {
            if (c.getColumnName() != null && c.getColumnName().equals(columnName)) {
                return c;
            }
        }
        return null;
    }
}
