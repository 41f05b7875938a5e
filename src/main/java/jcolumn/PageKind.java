package jcolumn;

/**
 * What a page of tickers shows, as told by its column layout: a standard ticker page, a scanner,
 * or another table (orders, depth, portfolio and the like).
 */
public enum PageKind {
    STANDARD,
    SCANNER,
    OTHER;

    /** The kind of page a layout definition is made for; no definition counts as standard. */
    public static PageKind of(LayoutKeys key) {
        if (key == null || key == LayoutKeys.DEFAULT || key == LayoutKeys.STANDARD || key == LayoutKeys.PLAIN
                || key == LayoutKeys.CUSTOM || key == LayoutKeys.MINIMAL || key == LayoutKeys.LITE
                || key == LayoutKeys.EXTENDED_COLUMNS) {
            return STANDARD;
        }
        if (key == LayoutKeys.SCANNER || key == LayoutKeys.OLD_SCANNER) {
            return SCANNER;
        }
        return OTHER;
    }
}
