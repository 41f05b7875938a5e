package feature.blotter.columns;

import jclient.Order;

import trader.common.tag.Tags;

/**
 * A choice of the cross parent combo: one order of the cross group, or "none" to clear the
 * parent. Two items are equal when they stand for the same order, so an item made for the
 * current parent selects the matching choice.
 */
final class ComboItem {

    private static final ComboItem NONE = new ComboItem(null);

    private final Order order;

    ComboItem(Order order) {
        this.order = order;
    }

    /** The "none" choice. */
    static ComboItem none() {
        return NONE;
    }

    /** The text the item shows: the order's description, or "none". */
    static String textOf(ComboItem item) {
        return item == null || item.order == null ? Tags.NONE.getText() : item.order.describe();
    }

    /** The text the item shows in the open list: the order's description with account and status. */
    static String labelOf(ComboItem item) {
        return item == null || item.order == null ? Tags.NONE.getText() : item.order.getDescription(true);
    }

    /** The colour the item's order is drawn with; null for "none" or an order without one. */
    static java.awt.Color colorOf(ComboItem item) {
        return item == null || item.order == null ? null : item.order.getDisplayInfo().getBackgroundColor();
    }

    /** The id of the item's order as cross parent; Long.MAX_VALUE (not set) for "none". */
    static long crossParentOf(ComboItem item) {
        return item == null || item.order == null ? Long.MAX_VALUE : item.order.getId();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ComboItem)) {
            return false;
        }
        Order other = ((ComboItem) o).order;
        return order == null ? other == null : other != null && order.getId() == other.getId();
    }

    @Override
    public int hashCode() {
        return order == null ? 0 : Long.hashCode(order.getId());
    }

    @Override
    public String toString() {
        return textOf(this);
    }
}
