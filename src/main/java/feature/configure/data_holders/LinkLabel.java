package feature.configure.data_holders;

/**
 * Read-only total field of the sell side of the calculator row; like the buy side's
 * {@link ComboTooltip}, its tool tip shows the whole total when it is wider than the field.
 */
class LinkLabel extends ComboTooltip {
    private static final long serialVersionUID = 1L;

    LinkLabel(OrderPriceSizePanel owner) {
        super(owner);
    }
}
