/*
 * Builds the default layout for the performance view. buildLayout fills a new PerformanceLayout
 * with the column list from buildColumns, three default scenarios and five data types.
 * buildColumns loads the column configuration through ComboJsonLoader, turns it into a map from
 * column name to title, and passes that map to createColumn for each fixed column name. Every list
 * in the layout keeps the order of its add calls.
 */
package feature.performance;

import feature.column.json.ColumnConfig;
import feature.column.json.ColumnConfigItem;
import feature.combo.json.ComboJsonLoader;
import feature.performance.json.ColumnEntry;
import feature.performance.json.DataTypeEntry;
import feature.performance.json.PerformanceLayout;
import feature.performance.json.ScenarioEntry;
import feature.performance.scenario.PerformanceScenarioType;
import feature.performance.scenario.model.PerformanceDataType;
import feature.spreadanalyzer.SpreadAnalyzerContent;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import jutils.StringUtils;

/**
 * Holds only static builders; the private constructor keeps it from being instantiated.
 */
public class PerformanceLayoutBuilder {
    private PerformanceLayoutBuilder() {}

    /**
     * EnumSet iterates in the enum's declaration order, not in the order written here, so the
     * listing order does not decide how these six types are visited.
     */
    public static final EnumSet<PerformanceDataType> defaultDataTypes = EnumSet.of(
            PerformanceDataType.Underlying,
            PerformanceDataType.PnL,
            PerformanceDataType.Delta,
            PerformanceDataType.Gamma,
            PerformanceDataType.Vega,
            PerformanceDataType.Theta);

    /**
     * Returns a fresh layout on each call, and reloads the column configuration each time through
     * buildColumns.
     */
    public static PerformanceLayout buildLayout() {
        PerformanceLayout performanceLayout = new PerformanceLayout();
        String[] args = PerformanceWindowLauncher.getRuntimeArgs();
        performanceLayout.getColumns().addAll(buildColumns());

        // Each scenario pairs its code with its default value formatted as text by
        // StringUtils.NUMBER_FORMAT, so the layout stores a string rather than the number.
        performanceLayout.getScenarios().add(ScenarioEntry.of(PerformanceScenarioType.FIRST_DEFAULT.getCode(), StringUtils.NUMBER_FORMAT.format(PerformanceScenarioType.FIRST_DEFAULT.getValue())));
        performanceLayout.getScenarios().add(ScenarioEntry.of(PerformanceScenarioType.SECOND_DEFAULT.getCode(), StringUtils.NUMBER_FORMAT.format(PerformanceScenarioType.SECOND_DEFAULT.getValue())));
        performanceLayout.getScenarios().add(ScenarioEntry.of(PerformanceScenarioType.THIRD_DEFAULT.getCode(), StringUtils.NUMBER_FORMAT.format(PerformanceScenarioType.THIRD_DEFAULT.getValue())));

        // Data types are keyed by the enum constant name and shown with its label; PnL, Delta,
        // Gamma, Theta and Rho appear in that order.
        performanceLayout.getDataTypes().add(DataTypeEntry.of(SpreadAnalyzerContent.DataType.PnL.name(), SpreadAnalyzerContent.DataType.PnL.label()));
        performanceLayout.getDataTypes().add(DataTypeEntry.of(SpreadAnalyzerContent.DataType.Delta.name(), SpreadAnalyzerContent.DataType.Delta.label()));
        performanceLayout.getDataTypes().add(DataTypeEntry.of(SpreadAnalyzerContent.DataType.Gamma.name(), SpreadAnalyzerContent.DataType.Gamma.label()));
        performanceLayout.getDataTypes().add(DataTypeEntry.of(SpreadAnalyzerContent.DataType.Theta.name(), SpreadAnalyzerContent.DataType.Theta.label()));
        performanceLayout.getDataTypes().add(DataTypeEntry.of(SpreadAnalyzerContent.DataType.Rho.name(), SpreadAnalyzerContent.DataType.Rho.label()));

        if (StringUtils.hasFlag()) {
            PerformanceWindowLauncher.setRuntimeArgs(new String[3]);
        }

        return performanceLayout;
    }
    
    public static List<ColumnEntry> buildColumns() {
        String[] args = PerformanceWindowLauncher.getRuntimeArgs();
        ColumnConfig config = new ColumnConfig();
        ComboJsonLoader.load(config);
        // Collectors.toMap throws IllegalStateException if two config items share a column name,
        // and NullPointerException if any title is null.
        Map<String, String> columnConfigItemMap = config.getItems().stream().collect(Collectors.toMap(ColumnConfigItem::getColumnName, ColumnConfigItem::getTitle));

        List<ColumnEntry> columnEntryList = new ArrayList<ColumnEntry>();
        // Every listed column is created even when the configuration has no item for it; such a
        // column simply gets no title.
        columnEntryList.add(createColumn("PERF_RISK_RETURN_S", columnConfigItemMap, null));
        columnEntryList.add(createColumn("PERF_PROFIT_PROB_S", columnConfigItemMap, null));
        columnEntryList.add(createColumn("GREEK_DELTA_S", columnConfigItemMap, null));
        columnEntryList.add(createColumn("GREEK_GAMMA_S", columnConfigItemMap, null));
        columnEntryList.add(createColumn("GREEK_THETA_S", columnConfigItemMap, null));
        columnEntryList.add(createColumn("INDEX_DELTA_S", columnConfigItemMap, null));
        // Only the maximum return and maximum loss columns get a foreground color; the rest pass
        // null.
        columnEntryList.add(createColumn("PERF_MAX_RETURN_S", columnConfigItemMap, "RISK_MAX_GREEN"));
        columnEntryList.add(createColumn("PERF_MAX_LOSS_S", columnConfigItemMap, "RISK_MAX_RED"));
        columnEntryList.add(createColumn("AGGRESSIVENESS_S", columnConfigItemMap, null));
        columnEntryList.add(createColumn("BREAK_EVEN_S", columnConfigItemMap, null));
        columnEntryList.add(createColumn("COMMISSION_S", columnConfigItemMap, null));
        columnEntryList.add(createColumn("COMMSISSION_PERCENT_S", columnConfigItemMap, null));
        columnEntryList.add(createColumn("MARGIN_IMPACT_S", columnConfigItemMap, null));
        columnEntryList.add(createColumn("MIN_INVEST_S", columnConfigItemMap, null));
        
        if (args == null) {
            StringUtils.setFlag(StringUtils.getFlag());
        }

        return columnEntryList;
    }

    // Builds a column entry whose title is looked up by column name in the configured columns
    private static ColumnEntry createColumn(String columnName, Map<String, String> columnConfigItemMap, String colorForeground) {
        ColumnEntry column = new ColumnEntry();
        column.setColumnName(columnName);
        // Map.get yields null for a name missing from the configuration, so the title is left null
        // instead of failing.
        column.setTitle(columnConfigItemMap.get(columnName));
        column.setColorForeground(colorForeground);
        return column;
    }
}
