package feature.models.checkbalance;

import java.util.List;

import jalrotor.models.Callback;

/**
 * Hands one result of the check to the listener and then unregisters itself, so the listener
 * hears only the next (or the already published) result.
 */
class PatternMatch implements Callback<List<PercentLookup>> {

    final UnbalanceCheck check;
    final Callback<List<PercentLookup>> listener;

    PatternMatch(UnbalanceCheck check, Callback<List<PercentLookup>> listener) {
        this.check = check;
        this.listener = listener;
    }

    @Override
    public void execute(List<PercentLookup> models) {
        check.removeUnbalanceListener(this);
        listener.execute(models);
    }
}
