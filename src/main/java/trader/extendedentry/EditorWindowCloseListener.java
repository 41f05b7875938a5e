package trader.extendedentry;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import feature.selector.menu.ConfirmListener;

import jalrotor.models.Callback;

import jclient.Order;
import jclient.OrderRow;

import qmor.CellAnchor;
import qmor.orders.ConnectorPopup;

/**
 * Cleans up after an order's parameters popup once it closes: detaches the order listener,
 * forgets the popup, releases its editor and anchor, tells the confirm listener how the
 * interaction ended and runs the restart callback. Runs once per popup.
 */
class EditorWindowCloseListener extends WindowAdapter {

    private final AdditionalParametersPopup popups;
    private final Callback<Void> restart;
    private final Component popupContext;
    private final OrderRow orderRow;
    private final ParametersPopupUpdater orderListener;
    private final ConfirmListener confirmListener;
    private final OrderEditorPanel editor;
    private final ConnectorPopup window;
    private boolean done;

    EditorWindowCloseListener(AdditionalParametersPopup popups, Callback<Void> restart, Component popupContext,
            OrderRow orderRow, ParametersPopupUpdater orderListener, ConfirmListener confirmListener, OrderEditorPanel editor,
            ConnectorPopup window) {
        this.popups = popups;
        this.restart = restart;
        this.popupContext = popupContext;
        this.orderRow = orderRow;
        this.orderListener = orderListener;
        this.confirmListener = confirmListener;
        this.editor = editor;
        this.window = window;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        close();
        // A popup closed by the user is gone for good; a later call for the order opens a new one.
        window.dispose();
    }

    @Override
    public void windowClosed(WindowEvent e) {
        close();
    }

    private void close() {
        if (done) {
            return;
        }
        done = true;
        window.removeWindowListener(this);

        Order order = orderRow.getOrder();
        if (order != null) {
            order.removeListener(orderListener);
        }
        // Only this popup's own entry is dropped; a newer popup of the order stays registered.
        Integer key = Integer.valueOf((int) orderRow.getOrderId());
        if (popups.getWindowsByOrderId().get(key) == window) {
            popups.getWindowsByOrderId().remove(key);
        }

        editor.setActive(false);
        editor.destroy();
        if (popupContext instanceof CellAnchor) {
            ((CellAnchor) popupContext).release();
        }

        // A popup closed because its order completed ends the interaction as accepted.
        if (confirmListener != null) {
            if (order != null && order.isCompleted()) {
                confirmListener.onOK();
            } else {
                confirmListener.onCancel();
            }
        }
        if (restart != null) {
            restart.execute(null);
        }
    }
}
