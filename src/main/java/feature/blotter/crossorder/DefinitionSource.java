package feature.blotter.crossorder;

import java.util.Observable;
import java.util.Observer;

import javax.swing.SwingUtilities;

import jclient.Order;

/**
 * Hears of the orders added to the blotter's session and hands each to the cross order layout,
 * on the event thread.
 */
class DefinitionSource implements Observer {

    final CrossOrderLayoutBase layout;

    DefinitionSource(CrossOrderLayoutBase layout) {
        this.layout = layout;
    }

    @Override
    public void update(Observable o, Object arg) {
        if (!(arg instanceof Order)) {
            return;
        }
        final Order order = (Order) arg;
        SwingUtilities.invokeLater(() -> layout.addItems(null, order));
    }
}
