package scanner;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import jutils.StringUtils;

/**
 * The element map of a scan parameter response, built once from its UI config: values of named
 * elements, values per scan code, and the scan codes and filters that top-of-book data cannot
 * serve (excluded ones are pruned from the lists, hidden ones make a saved scanner invisible).
 */
class DateSpinnerConfig {
    static final String ELEMENTS_PATH = "elements";
    static final String SCAN_CODES_PATH = "scanCodes";
    static final String EXCLUDED_SCAN_CODES_PATH = "topData/excludedScanCodes";
    static final String EXCLUDED_FILTERS_PATH = "topData/excludedFilters";
    static final String HIDDEN_SCAN_CODES_PATH = "topData/hiddenScanCodes";
    static final String HIDDEN_FILTERS_PATH = "topData/hiddenFilters";

    private final ScanParameterResponse response;
    private final Map<String, String> elementValues = new HashMap<>();
    private final Map<String, String> scanCodeValues = new HashMap<>();
    private final Set<String> excludedScanCodes = new HashSet<>();
    private final Set<String> excludedFilters = new HashSet<>();
    private final Set<String> hiddenScanCodes = new HashSet<>();
    private final Set<String> hiddenFilters = new HashSet<>();

    DateSpinnerConfig(ScanParameterResponse response) {
        this.response = response;
    }

    /** Reads the tables from the response's UI config; a response without one leaves them empty. */
    void build() {
        TwsUiConfig config = response.getTwsUiConfig();
        if (config == null) {
            return;
        }
        readValues(config.getItem(ELEMENTS_PATH), elementValues);
        readValues(config.getItem(SCAN_CODES_PATH), scanCodeValues);
        readList(config.getValue(EXCLUDED_SCAN_CODES_PATH, null), excludedScanCodes);
        readList(config.getValue(EXCLUDED_FILTERS_PATH, null), excludedFilters);
        readList(config.getValue(HIDDEN_SCAN_CODES_PATH, null), hiddenScanCodes);
        readList(config.getValue(HIDDEN_FILTERS_PATH, null), hiddenFilters);
        // an excluded element can never be shown either
        hiddenScanCodes.addAll(excludedScanCodes);
        hiddenFilters.addAll(excludedFilters);
    }

    private static void readValues(ConfigItem parent, Map<String, String> into) {
        if (parent == null) {
            return;
        }
        for (ConfigItem child : parent) {
            if (child.getName() != null) {
                into.put(child.getName(), child.getValue());
            }
        }
    }

    /** Adds the entries of a comma separated list, e.g. "A,B" adds A and B. */
    private static void readList(String list, Set<String> into) {
        if (StringUtils.isEmpty(list)) {
            return;
        }
        for (String entry : list.split(",")) {
            String trimmed = entry.trim();
            if (!trimmed.isEmpty()) {
                into.add(trimmed);
            }
        }
    }

    String getElementValue(String name) {
        return elementValues.get(name);
    }

    /** The value configured for the scan code; the code itself when none is. */
    String getScanCodeValue(String scanCode) {
        String value = scanCodeValues.get(scanCode);
        return StringUtils.isNotEmpty(value) ? value : scanCode;
    }

    boolean excludesScanCode(String scanCode) {
        return scanCode != null && excludedScanCodes.contains(scanCode);
    }

    boolean excludesFilter(String filterId) {
        return filterId != null && excludedFilters.contains(filterId);
    }

    boolean isScanCodeHidden(String scanCode) {
        return scanCode != null && hiddenScanCodes.contains(scanCode);
    }

    boolean isFilterHidden(String filterId) {
        return filterId != null && hiddenFilters.contains(filterId);
    }
}
