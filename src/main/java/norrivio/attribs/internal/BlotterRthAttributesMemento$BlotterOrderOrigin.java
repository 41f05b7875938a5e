package norrivio.attribs.internal;

import trader.order.OrderOrigin;

/** The origins a blotter gives the orders it makes, as the order origin they are kept under. */
public final class BlotterRthAttributesMemento$BlotterOrderOrigin {

    /** No origin set yet. */
    public static final OrderOrigin NONE = null;

    /** Made from a blotter's ticket. */
    public static final OrderOrigin BLOTTER_TICKET = OrderOrigin.TICKET;

    private BlotterRthAttributesMemento$BlotterOrderOrigin() {
    }
}
