package feature.calendars.unified;

/**
 * Follow-up of the underlyings batch: hands the contracts of the first pass and the underlyings
 * now in the map to the callback.
 */
final class ContractIndexCallbackTask implements Runnable {

    final ContractIndexLoader loader;

    ContractIndexCallbackTask(ContractIndexLoader loader) {
        this.loader = loader;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        loader.callback.accept(loader.indexMap, loader.contractMap);
    }
}
