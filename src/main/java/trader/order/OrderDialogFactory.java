package trader.order;

import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import jclient.Order;

import norveza.ClickTrader;
import norveza.ClickTraderOrderDialog;

/**
 * Makes the dialogs that confirm order changes made in a trading window.
 */
public final class OrderDialogFactory {

    private OrderDialogFactory() {
    }

    /**
     * The dialog that confirms moving the order, over the click trader's window (its frame, when
     * the window is shown in one). The context is where the move started; it is not needed here.
     */
    public static ClickTraderOrderDialog create(ClickTrader clickTrader, Order order, Object context) {
        return new ClickTraderOrderDialog(frameOf(clickTrader), order, true, clickTrader);
    }

    private static JFrame frameOf(ClickTrader clickTrader) {
        if (clickTrader == null || clickTrader.getWindow() == null) {
            return null;
        }
        Object window = clickTrader.getWindow();
        if (window instanceof JFrame) {
            return (JFrame) window;
        }
        if (window instanceof java.awt.Component) {
            Window ancestor = SwingUtilities.getWindowAncestor((java.awt.Component) window);
            return ancestor instanceof JFrame ? (JFrame) ancestor : null;
        }
        return null;
    }
}
