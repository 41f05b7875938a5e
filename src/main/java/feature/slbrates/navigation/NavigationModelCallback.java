package feature.slbrates.navigation;

/**
 * The callback a navigation model hands to its session data: when query results arrive or
 * change, the model tells its listeners that the fee rates of its contract arrived.
 */
class NavigationModelCallback {
    final SlbRatesNavigationModel model;
    /** Run after each notification; null for none. */
    final Runnable afterUpdate;

    NavigationModelCallback(SlbRatesNavigationModel model, Runnable afterUpdate) {
        this.model = model;
        this.afterUpdate = afterUpdate;
    }

    /** A query returned its results. */
    void onResultsAvailable() {
        notifyModel();
    }

    /** Results were added or cleared. */
    void onResultsUpdated() {
        notifyModel();
    }

    private void notifyModel() {
        model.fireEvent(SlbRatesNavigationEvent.EventType.FEE_RATE_FOR_CONIDEX_OR_BLANK);
        if (afterUpdate != null) {
            afterUpdate.run();
        }
    }
}
