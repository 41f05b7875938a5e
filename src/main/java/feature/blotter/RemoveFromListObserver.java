/*
 * Watches an order that has a question queued. Once the wait is over, it removes that question's
 * key from the manager's pending list for the order.
 */
package feature.blotter;

import feature.blotter.confirm.BlotterQuestion;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import jclient.Order;

class RemoveFromListObserver implements Observer {
    final BlotterQuestion.TYPE questionType;
    final Order order;
    final BlotterQuestionKey questionKey;
    final BlotterManager manager;

    RemoveFromListObserver(BlotterManager manager, BlotterQuestion.TYPE questionType, Order order, BlotterQuestionKey questionKey) {
        this.manager = manager;
        this.questionType = questionType;
        this.order = order;
        this.questionKey = questionKey;
    }

    @Override
    public void update(Observable observable, Object arg) {
        // once the order no longer awaits the question, or is done, drop the enqueued question
        boolean stillPending;
        // Transfer questions wait on isTransferPending; every other type waits on
        // requiresConfirmation.
        if (this.questionType == BlotterQuestion.TYPE.TRANSFER) {
            stillPending = this.order.isTransferPending();
        } else {
            stillPending = this.manager.requiresConfirmation(this.order);
        }
        if (stillPending && !this.order.getState().isTerminal()) {
            return;
        }
        this.order.removeObserver(this);
        List<BlotterQuestionKey> list = BlotterManager.getPendingQuestions(this.manager).get(this.order.getOrderId());
        // No list for this order id means nothing to remove, and the observer is already detached
        // either way.
        if (list == null) {
            return;
        }
        // Removal matches by question id and type, as BlotterQuestionKey.equals defines.
        list.remove(this.questionKey);
    }
}
