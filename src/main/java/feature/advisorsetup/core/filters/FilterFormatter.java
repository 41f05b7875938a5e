package feature.advisorsetup.core.filters;

import java.util.List;

import ji18n.Language;

/**
 * Shows saved risk filters to the user: a short label for a cell and a longer description for its
 * tooltip.
 */
public final class FilterFormatter {

    private FilterFormatter() {
    }

    /** The filter names, separated by commas; empty when there are none. */
    public static String formatLabel(String criteria) {
        return String.join(", ", FilterFormat.parse(criteria));
    }

    /** A titled list of the filters, one per line, for a tooltip; empty when there are none. */
    public static String formatDescription(String criteria) {
        List<String> filters = FilterFormat.parse(criteria);
        if (filters.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder("<html>");
        sb.append(escape(Language.get("Risk_Filters"))).append(':');
        for (String filter : filters) {
            sb.append("<br>").append(escape(filter));
        }
        return sb.append("</html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
