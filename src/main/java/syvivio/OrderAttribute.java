package syvivio;

/**
 * A setting of an order preset that names an order type: the preset's own type, its secondary
 * type, or the type of the order it attaches. Dependency rules read the type to decide which
 * fields apply.
 */
public interface OrderAttribute {

    /** The order type the setting names; NONE when it names none. */
    OrderType orderType();

    /** The order type of an attribute, NONE for a missing one. */
    static OrderType typeOf(OrderAttribute attribute) {
        OrderType type = attribute == null ? null : attribute.orderType();
        return type == null ? OrderType.NONE : type;
    }
}
