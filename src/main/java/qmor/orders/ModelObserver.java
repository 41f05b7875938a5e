/*
 * Passes every Observable notification to OrderTable2.refreshUpdaterOf for its table, whatever the
 * observable and argument are.
 */
package qmor.orders;

import java.util.Observable;
import java.util.Observer;

class ModelObserver implements Observer {

    ModelObserver(OrderTable2 orderTable) {
        this.owner = orderTable;
    }

    @Override
    public void update(Observable observable, Object obj) {
        OrderTable2.refreshUpdaterOf(owner);
    }

    final OrderTable2 owner;
}
