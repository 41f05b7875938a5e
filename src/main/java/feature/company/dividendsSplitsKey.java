package feature.company;

/**
 * Runs after the events were refreshed: the refresh is over, and the previous and next buttons
 * follow the events now shown.
 */
class dividendsSplitsKey implements Runnable {
    final EventNavigationPanel owner;

    dividendsSplitsKey(EventNavigationPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CompanyEventsPanel.setRefreshed(owner.owner, false);
        EventNavigationPanel.refreshStateOf(owner);
    }
}
