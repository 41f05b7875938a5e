package feature.blotter;

/**
 * Builds the title shown for a blotter layout: the layout's own name when it has one, the
 * default layout name otherwise.
 */
public final class LayoutTitleFormatter {

    private LayoutTitleFormatter() {
    }

    /**
     * Returns the trimmed layout name, or the default name when the layout name is null or blank.
     * An empty string comes back only when both are missing.
     */
    public static String format(String layoutName, String defaultName) {
        if (layoutName != null && !layoutName.trim().isEmpty()) {
            return layoutName.trim();
        }
        return defaultName == null ? "" : defaultName;
    }
}
