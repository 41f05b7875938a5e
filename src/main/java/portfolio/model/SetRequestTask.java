package portfolio.model;

import java.util.Set;

/** Hands a set of model ids that changed to the callback of the request, on the registry's dispatcher. */
class SetRequestTask implements Runnable {
    final ModelRequestCallback request;
    final Set<String> ids;

    SetRequestTask(ModelRequestCallback request, Set<String> ids) {
        this.request = request;
        this.ids = ids;
    }

    @Override
    public void run() {
        request.callback.accept(ids);
    }
}
