package feature.details.order.ui;

/**
 * How a row of the order details form is laid out: a plain row, a composite of sub-rows or one
 * of its sub-rows, a row under a title, a compact row, or a check box row. Each style is a set of
 * layout flags.
 */
public enum RowStyle {
    DEFAULT(0),
    COMPOSITE(RowStyle.EXPANDABLE),
    SUB_COMPOSITE(RowStyle.ATTRIBUTE),
    TITLED(RowStyle.INSTRUMENT),
    COMPACT(RowStyle.NESTED | RowStyle.NO_CAPTION),
    CHECK_BOX(RowStyle.TRAILING | RowStyle.NO_CAPTION);

    /** The row has a link that folds and unfolds its children. */
    public static final int EXPANDABLE = 8;
    /** The row starts a new instrument block. */
    public static final int INSTRUMENT = 32;
    /** The row shows an attribute of its parent. */
    public static final int ATTRIBUTE = 128;
    /** The row is nested in another without a gap. */
    public static final int NESTED = 8192;
    /** The row shows a trailing component after its input. */
    public static final int TRAILING = 65536;
    /** The row's parts are drawn in the styled look. */
    public static final int STYLED = 131072;
    /** The row shows no caption of its own. */
    public static final int NO_CAPTION = 262144;

    private final int flags;

    RowStyle(int flags) {
        this.flags = flags;
    }

    public boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }
}
