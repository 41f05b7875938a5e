package feature.calendars.unified;

/**
 * Follow-up of a first contract batch: once the batch is in the map, the underlyings of its
 * contracts are looked up.
 */
final class UnderlyingLookupTask implements Runnable {

    final ContractMapLoader loader;

    UnderlyingLookupTask(ContractMapLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        CalendarEventUtils.resolveContractsFor(loader.contractMap, loader.callback);
    }
}
