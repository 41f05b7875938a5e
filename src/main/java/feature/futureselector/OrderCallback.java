package feature.futureselector;

import javax.swing.SwingUtilities;

import jclient.Contract2;
import jclient.record.MarginInfo;

import optionmodel.order.OrderQuery;

/**
 * Takes the margin the title row's query found for its future and shows it in the row, on the
 * event thread.
 */
class OrderCallback implements OrderQuery.Callback {
    final FutureRowPanel owner;
    final Contract2 future;

    OrderCallback(FutureRowPanel owner, Contract2 future) {
        this.owner = owner;
        this.future = future;
    }

    @Override
    public void onMargin(Contract2 contract, MarginInfo margin) {
        SwingUtilities.invokeLater(() -> FutureRowPanel.showMargin(owner, future, margin));
    }
}
