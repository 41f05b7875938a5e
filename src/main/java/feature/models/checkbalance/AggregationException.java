package feature.models.checkbalance;

import java.util.List;

import jalrotor.models.Callback;

/** Shows each result of the check in the view. */
class AggregationException implements Callback<List<PercentLookup>> {

    final ModelBalanceContentView view;

    AggregationException(ModelBalanceContentView view) {
        this.view = view;
    }

    @Override
    public void execute(List<PercentLookup> models) {
        view.setModels(models);
    }
}
