package portfolio.model;

/**
 * The work on a model whose creation was reported: run on the session's dispatcher, it ends the
 * wait for the model and, unless the wait timed out, requests the created model.
 */
class LimitedTextDocument implements Runnable {
    final ModelCreatedListener listener;

    LimitedTextDocument(ModelCreatedListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        new IdealModelTimeoutTask(listener).run();
    }
}
