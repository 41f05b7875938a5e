package scanner.filter.ui;

import ji18n.Language;

import jutils.StringUtils;

/**
 * The units a scanner filter's values are given in (e.g. "%" or "M"), looked up from the filter's
 * ref: the language text of the ref's units key. Filters without units give an empty text, so
 * callers fall back to the raw value text.
 */
public final class FilterUnits {

    /** Suffix of the language key holding a filter's units. */
    static final String UNITS_SUFFIX = ".units";

    private FilterUnits() {
    }

    /** The units text of the filter ref; empty when the ref is empty or has no units. */
    public static String format(String ref) {
        if (StringUtils.isEmpty(ref)) {
            return "";
        }
        String units = Language.findText(ref + UNITS_SUFFIX);
        return units == null ? "" : units.trim();
    }

    /** Whether the filter ref has units. */
    public static boolean hasUnits(String ref) {
        return !format(ref).isEmpty();
    }
}
