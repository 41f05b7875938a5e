package feature.search.local;

import feature.search.ExcludeItem;

/** The texts a local result is shown with. */
public final class LocalFormatter {
    private LocalFormatter() {
    }

    /** The element's own text, trimmed and with HTML markup removed. */
    public static String format(ExcludeItem item) {
        if (item == null) {
            return "";
        }
        return item.getName().replaceAll("<[^>]*>", "").replaceAll("\\s+", " ").trim();
    }

    /** Where the element is: the names of its parents, outermost first, joined by " > ". */
    public static String describe(ExcludeItem item) {
        final StringBuilder sb = new StringBuilder();
        for (ExcludeItem p = item == null ? null : item.getParent(); p != null; p = p.getParent()) {
            final String text = format(p);
            if (!text.isEmpty()) {
                sb.insert(0, sb.length() == 0 ? text : text + " > ");
            }
        }
        return sb.toString();
    }
}
