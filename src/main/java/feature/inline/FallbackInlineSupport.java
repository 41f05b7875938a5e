package feature.inline;

import jclient.Order;

/**
 * The inline panel of an order row that has the algo editor alone. It belongs to the factory that
 * made it, and stops following the order once the factory holds another panel for it.
 */
public class FallbackInlineSupport extends OrderInlinePanel {

    private static final long serialVersionUID = 1L;

    private final InlineComponentFactory factory;

    public FallbackInlineSupport(InlineComponentFactory factory) {
        super(true, false);
        this.factory = factory;
    }

    /** Whether the factory still holds this panel for its order. */
    public boolean isCurrent() {
        Order order = getOrder();
        return order != null && factory.getComponent(order) == this;
    }

    /** Loads the order again only while the factory still holds this panel for it. */
    @Override
    public void onRowRefreshed() {
        if (isCurrent()) {
            super.onRowRefreshed();
        }
    }
}
