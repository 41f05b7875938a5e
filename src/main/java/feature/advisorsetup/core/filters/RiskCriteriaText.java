package feature.advisorsetup.core.filters;

import java.util.ArrayList;
import java.util.List;

import jutils.StringUtils;

/**
 * The risk criteria of a group or profile as they are stored: the filter option and its value
 * in one text, "option:value", and as the selection the filter editor shows.
 */
public final class RiskCriteriaText {

    private static final char SEPARATOR = ':';

    private RiskCriteriaText() {
    }

    /** The selection of the stored criteria: the option first, then the value when there is one. */
    public static FilterSelection toSelection(String criteria) {
        List<String> filters = new ArrayList<>();
        String option = getOption(criteria);
        if (StringUtils.hasText(option)) {
            filters.add(option);
            String value = getValue(criteria);
            if (StringUtils.hasText(value)) {
                filters.add(value);
            }
        }
        return new FilterSelection(filters);
    }

    /** The stored text of a selection; null when nothing is selected. */
    public static String toCriteria(FilterSelection selection) {
        if (selection == null || selection.getFilters().isEmpty()) {
            return null;
        }
        List<String> filters = selection.getFilters();
        return filters.size() == 1 ? filters.get(0) : filters.get(0) + SEPARATOR + filters.get(1);
    }

    /** The value part of the criteria; empty when there is none. */
    public static String getValue(String criteria) {
        if (criteria == null) {
            return "";
        }
        int i = criteria.indexOf(SEPARATOR);
        return i < 0 ? "" : criteria.substring(i + 1);
    }

    /** The option part of the criteria; empty when there are no criteria. */
    public static String getOption(String criteria) {
        if (criteria == null) {
            return "";
        }
        int i = criteria.indexOf(SEPARATOR);
        return i < 0 ? criteria : criteria.substring(0, i);
    }
}
