/*
 * Turns a fetched account snapshot into transfer requests. With the sentinel present, a null or
 * invalid snapshot falls back to the bootstrapper's pending model, and the positions diffed
 * against its current model go to the fetch task's callback.
 */
package portfolio.model;

import java.util.List;

class ModelResultHandler implements jalrotor.models.Callback<portfolio.model.ModelSnapshot> {
    final ModelFetchTask owner;

    ModelResultHandler(ModelFetchTask owner) {
        this.owner = owner;
    }

    @Override
    public void execute(portfolio.model.ModelSnapshot snapshot) {
        String[] sentinel = portfolio.model.ModelInstance.getSentinel();
        portfolio.model.ModelSnapshot target = snapshot;
        if (sentinel != null && (snapshot == null || !snapshot.isValid()))
            target = portfolio.model.IdealModelBootstrapper.getPendingModelOf(owner.owner);
        List list =
                PositionDiffer.diffPositions(portfolio.model.IdealModelBootstrapper.getModelNameOf(owner.owner), target, portfolio.model.IdealModelBootstrapper.getCurrentModelOf(owner.owner), true);

        //noinspection unchecked
        owner.callback.execute(list);
    }
}
