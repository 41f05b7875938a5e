package scanner.filter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import veldaren.sidecar.ValidationMessage;

import trader.common.tag.Tags;

import scanner.AdvancedFilter;
import scanner.FilterData;

/**
 * Finds the empty ranges of a scanner filter: a numeric "...Above" bound greater than the
 * "...Below" bound of the same field, e.g. priceAbove=10 with priceBelow=5.
 */
public final class RangeFilterCollector {

    private static final String ABOVE = "Above";
    private static final String BELOW = "Below";

    private RangeFilterCollector() {
    }

    /** One message per empty range of the filter, in filter order; none for a null filter. */
    public static List<ValidationMessage> collect(AdvancedFilter filter) {
        List<ValidationMessage> messages = new ArrayList<ValidationMessage>();
        if (filter == null || filter.getFilters() == null) {
            return messages;
        }
        Map<String, String> values = new HashMap<String, String>();
        for (FilterData data : filter.getFilters()) {
            if (data != null && data.getKey() != null) {
                values.put(data.getKey(), data.getValue());
            }
        }
        for (FilterData data : filter.getFilters()) {
            String key = data == null ? null : data.getKey();
            if (key == null || !key.endsWith(ABOVE)) {
                continue;
            }
            String field = key.substring(0, key.length() - ABOVE.length());
            Double low = toNumber(data.getValue());
            Double high = toNumber(values.get(field + BELOW));
            if (low != null && high != null && low.doubleValue() > high.doubleValue()) {
                messages.add(new ValidationMessage(Tags.INVALID_RANGE.getText() + ": " + field));
            }
        }
        return messages;
    }

    /** The number the value holds; null for a blank or non-numeric value (e.g. a rating). */
    private static Double toNumber(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        try {
            return Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
