package jtscomponent.cascadinglists;

import syvivio.OrderType;

/**
 * A row of a cascading list: an order type (e.g. an algorithm) the user can pick. {@link #HEADER}
 * marks the title row at the top of a list; it carries no order type.
 */
public interface CascadingItem {

    /** The title row of a list; renderers recognise it by identity. */
    CascadingItem HEADER = CascadingItems.HEADER_ITEM;

    /** The order type the row stands for; null for the header. */
    OrderType getOrderType();

    /** The text shown for the row: the order type's display name. */
    default String getText() {
        OrderType type = getOrderType();
        return type == null ? "" : type.getDisplayName();
    }

    /** Whether the row can be picked. */
    default boolean isEnabled() {
        return getOrderType() != null;
    }
}
