package feature.slbrates.navigation;

/**
 * Tells the listeners of a navigation model of one event; queued on the event thread by
 * fireEvent.
 */
class NavigationEventTask implements Runnable {
    final SlbRatesNavigationModel model;
    final SlbRatesNavigationEvent.EventType event;

    NavigationEventTask(SlbRatesNavigationModel model, SlbRatesNavigationEvent.EventType event) {
        this.model = model;
        this.event = event;
    }

    @Override
    public void run() {
        SlbRatesNavigationModel.notifyListenersOf(model, event);
    }
}
