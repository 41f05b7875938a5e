/*
 * Captures a mouse event, a row and an optional confirm container, and when run hands
 * applySelectionTask to StringUtils.invokeLater. That method builds a selection context, from the
 * click when there is no container and from the container otherwise. It then selects the row's
 * contract through the session's selection manager.
 */
package jcolumn;

import java.awt.Container;
import java.awt.event.MouseEvent;

import jclient.OrderRow;

import pelbetec.SnapshotMDAction;
import pelbetec.selection.SelectionContext;

import trader.order.confirm.ConfirmContainer;

import jutils.StringUtils;

final class MouseSelectionTask implements Runnable {
        final MouseEvent mouseEvent;
        final OrderRow orderReceiver;
        final Container confirmContainer;

        MouseSelectionTask(
                Container confirmContainer,
                MouseEvent mouseEvent,
                OrderRow orderReceiver) {
            this.confirmContainer = confirmContainer;
            this.mouseEvent = mouseEvent;
            this.orderReceiver = orderReceiver;
        }

        @Override

		public void run() {
            StringUtils.invokeLater(() -> applySelectionTask(
                this.confirmContainer,
                this.mouseEvent,
                this.orderReceiver));
        }

        private static void applySelectionTask(
                Container confirmContainer,
                MouseEvent mouseEvent,
                OrderRow orderReceiver
                ) {

            SelectionContext ctx;
            // A non-null container must be a ConfirmContainer, or the cast below throws
            // ClassCastException.
            if (confirmContainer == null) {
                ctx = SnapshotMDAction.createSelectionContext(
                    mouseEvent.getComponent(),
                    MultiButtonTickerColumn.getScreenBounds(mouseEvent));
            } else {
                ctx = ( (ConfirmContainer)confirmContainer)
                        .getSelectionContext();
            }

            // The last argument is true only for the click-based context, when there is no confirm
            // container.
            Column.getContext()
            .getSession().getSelectionManager().select(
                orderReceiver.getContract(),
                ctx,
                confirmContainer == null);
        }

}
