package feature.performance.scenario.model;

import java.util.EnumMap;
import java.util.Map;

/**
 * The computed data of a performance scenario: for each data row, the texts of its cells (one
 * per scenario column) and their tooltips.
 */
public class ScenarioData {
    private final Map<PerformanceDataType, String[]> values = new EnumMap<>(PerformanceDataType.class);
    private final Map<PerformanceDataType, String[]> toolTips = new EnumMap<>(PerformanceDataType.class);

    /** Sets the cell texts of the row; null removes them. */
    public synchronized void setValues(PerformanceDataType type, String[] texts) {
        if (texts == null) {
            values.remove(type);
        } else {
            values.put(type, texts.clone());
        }
    }

    /** Sets the cell tooltips of the row; null removes them. */
    public synchronized void setToolTips(PerformanceDataType type, String[] tips) {
        if (tips == null) {
            toolTips.remove(type);
        } else {
            toolTips.put(type, tips.clone());
        }
    }

    /** The cell texts of the row, or null when the scenario has none for it. */
    public synchronized String[] getValues(PerformanceDataType type) {
        String[] texts = values.get(type);
        return texts == null ? null : texts.clone();
    }

    /** The cell tooltips of the row, or null when the scenario has none for it. */
    public synchronized String[] getToolTips(PerformanceDataType type) {
        String[] tips = toolTips.get(type);
        return tips == null ? null : tips.clone();
    }

    public synchronized boolean isEmpty() {
        return values.isEmpty();
    }
}
