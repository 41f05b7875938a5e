package scanner.sidecar;

import java.util.LinkedHashMap;
import java.util.Map;

import scanner.FieldConfiguration;
import scanner.filter.AbstractFilter;
import scanner.sidecar.vehicle.ScannerSortList;

/**
 * The per-field setup of a sidecar scanner's columns, by field (column) id: how the field may be
 * changed, the scanner filter that edits it and the sort list it sorts by.
 */
public class ColumnConfigs {

    private final Map<Integer, FieldConfiguration> configurations = new LinkedHashMap<>();
    private final Map<Integer, AbstractFilter> filters = new LinkedHashMap<>();
    private final Map<Integer, ScannerSortList> sortLists = new LinkedHashMap<>();

    /** Sets up the field; a null filter or sort list leaves the field without one. */
    public void put(FieldConfiguration configuration, AbstractFilter filter, ScannerSortList sortList) {
        int id = configuration.getColId();
        configurations.put(id, configuration);
        if (filter != null) {
            filters.put(id, filter);
        } else {
            filters.remove(id);
        }
        if (sortList != null) {
            sortLists.put(id, sortList);
        } else {
            sortLists.remove(id);
        }
    }

    /** The setup of the field; null for a field that has none. */
    public FieldConfiguration getConfiguration(int fieldId) {
        return configurations.get(fieldId);
    }

    /** The scanner filter that edits the field; null when none does. */
    public AbstractFilter getFilter(int fieldId) {
        return filters.get(fieldId);
    }

    /** The sort list of the field; null when it has none. */
    public ScannerSortList getSortList(int fieldId) {
        return sortLists.get(fieldId);
    }

    /** Whether the field (column) has a setup. */
    public boolean containsColumn(int colId) {
        return configurations.containsKey(colId);
    }

    public int size() {
        return configurations.size();
    }
}
