package feature.volatilitylab.base;

/**
 * Calls the panel's applySelection with the stored VolatilityLabTab when run, so the call can be
 * posted to run later.
 */
final class PayloadRunnable implements Runnable {
    final VolatilityPeriodPanel owner;
    final VolatilityLabTab payload;

    PayloadRunnable(VolatilityPeriodPanel optionComboTable, VolatilityLabTab plc) {
        owner = optionComboTable;
        payload = plc;
    }

    @Override
    public void run() {
        owner.applySelection(payload);
    }
}
