package feature.details.order.ui;

/** How a component is placed in a row of the details form, as a set of layout flags. */
public final class LayoutOptions {
    /** Components are wrapped to sit at the left of their space. */
    public static final LayoutOptions DEFAULT = new LayoutOptions(0);
    /** Components are placed as they are. */
    public static final LayoutOptions UNWRAPPED = new LayoutOptions(RowStyle.NESTED);

    private final int flags;

    public LayoutOptions(int flags) {
        this.flags = flags;
    }

    public boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }
}
