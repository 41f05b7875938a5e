package feature.blotter;

/**
 * Runs on the event thread once a pending modification of a ticket is over (the ticket moved on or
 * was cancelled): the question about the modification is dropped, as nobody needs to answer it.
 */
class NameMatchPredicate implements Runnable {

    private final PendingModifierHighlightObserver observer;

    NameMatchPredicate(PendingModifierHighlightObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        if (observer.question == null || observer.question.hasAnswer()) {
            return;
        }
        BlotterManager.invokeClearConfirmation(observer.manager, observer.order, observer.question, null);
    }
}
