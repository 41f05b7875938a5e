package feature.models.checkbalance;

import java.util.List;

import jalrotor.models.Callback;

/** Shows each result of the check in the view. */
class UnbalanceResultCallback implements Callback<List<PercentLookup>> {

    final ModelBalanceContentView view;

    UnbalanceResultCallback(ModelBalanceContentView view) {
        this.view = view;
    }

    @Override
    public void execute(List<PercentLookup> models) {
        view.setModels(models);
    }
}
