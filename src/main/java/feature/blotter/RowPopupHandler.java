package feature.blotter;

import java.awt.event.MouseEvent;

import jclient.OrderRow;

import trader.action.OrderActionTarget;

/** Shows a popup of its own for a row of a blotter, in place of the table's default popup. */
public interface RowPopupHandler {

    /** Shows no popup of its own, so the table shows its default one. */
    RowPopupHandler NONE = (row, target, e) -> false;

    /** Whether the handler showed a popup for the row; false leaves it to the table. */
    boolean handle(OrderRow row, OrderActionTarget target, MouseEvent e);

    /** As handle, for a view that may or may not act on orders. */
    default boolean handlePopup(OrderRow row, Object view, MouseEvent e) {
        return handle(row, view instanceof OrderActionTarget ? (OrderActionTarget) view : null, e);
    }
}
