package feature.advisorsetup.core.filters;

import java.util.ArrayList;
import java.util.List;

/**
 * The text form risk filters are saved in: the filter names in order, separated by commas.
 */
public final class FilterFormat {

    /** Separates the filter names. */
    public static final String SEPARATOR = ",";

    private FilterFormat() {
    }

    /** The saved form of the filters; empty for none. Blank names are left out. */
    public static String format(List<String> filters) {
        StringBuilder sb = new StringBuilder();
        if (filters != null) {
            for (String filter : filters) {
                if (filter == null || filter.trim().isEmpty()) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(SEPARATOR);
                }
                sb.append(filter.trim());
            }
        }
        return sb.toString();
    }

    /** The filter names of the saved form, in order; none for null or empty text. */
    public static List<String> parse(String text) {
        List<String> filters = new ArrayList<>();
        if (text == null) {
            return filters;
        }
        for (String part : text.split(SEPARATOR)) {
            String name = part.trim();
            if (!name.isEmpty()) {
                filters.add(name);
            }
        }
        return filters;
    }
}
