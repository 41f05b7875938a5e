/*
 * Fetches the account snapshot for the bootstrapper's model name and passes the result, bound
 * through the bootstrapper's scheduler, to a ModelResultHandler that reports to this task's
 * callback.
 */
package portfolio.model;

class ModelFetchTask implements Runnable {
    final jalrotor.models.Callback callback;
    final IdealModelBootstrapper owner;

    ModelFetchTask(IdealModelBootstrapper owner, jalrotor.models.Callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        portfolio.model.IdealModelBootstrapper.getManagerOf(owner).requestAccountSnapshot(portfolio.model.IdealModelBootstrapper.getModelNameOf(owner), portfolio.model.IdealModelBootstrapper.getCallbacksOf(owner).bindCallback(new ModelResultHandler(this)));
    }
}
