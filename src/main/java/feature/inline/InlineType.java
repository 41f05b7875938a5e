package feature.inline;

/**
 * A kind of inline editor of the order details, such as the one of an order type. It says whether
 * it is offered and how it opens, and makes its layout, support and handler when first asked.
 */
public abstract class InlineType {

    private InlinePanel layout;
    private InlineSupport support;
    private InlineHandler handler;

    /** Whether the editor is offered. */
    public abstract boolean isAvailable();

    /** Whether the editor is the one shown when none is picked. */
    public abstract boolean isDefault();

    /** Whether the editor opens expanded. */
    public abstract boolean isExpanded();

    protected abstract InlinePanel createLayout();

    protected abstract InlineSupport createSupport();

    protected abstract InlineHandler createHandler();

    /** The panel the editor is laid out in, made on first use. */
    public InlinePanel getLayout() {
        if (layout == null) {
            layout = createLayout();
        }
        return layout;
    }

    /** The support of the editor, made on first use. */
    public InlineSupport getSupport() {
        if (support == null) {
            support = createSupport();
        }
        return support;
    }

    /** The handler of the editor, made on first use. */
    public InlineHandler getHandler() {
        if (handler == null) {
            handler = createHandler();
        }
        return handler;
    }
}
