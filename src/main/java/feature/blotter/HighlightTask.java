package feature.blotter;

import jclient.ClientContext;

import feature.blotter.confirm.BlotterQuestion;

import veldaren.question.QuestionQueue$ClientType;

/**
 * Runs on the event thread once an order finished without a fill: the confirmation still waiting
 * for the order's ticket is shown to the user, whose ticket is now flagged for attention.
 */
class HighlightTask implements Runnable {

    private final OrderHighlightObserver observer;

    HighlightTask(OrderHighlightObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        BlotterQuestion question = observer.confirmation;
        // An answered question, or one on screen already, needs nothing more.
        if (question == null || question.hasAnswer() || question.isShowing()) {
            return;
        }
        question.show(ClientContext.mainWindow(), observer.owner.getPrimaryConfirmHandler(), QuestionQueue$ClientType.BLOTTER);
    }
}
