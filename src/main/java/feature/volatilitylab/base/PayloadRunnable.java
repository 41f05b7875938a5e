package feature.volatilitylab.base;

/**
 * Holds a table and a tab, and selects that tab in the table when run.
 */
final class PayloadRunnable implements Runnable {
    final OptionComboTable owner;
    final VolatilityLabTab payload;

    PayloadRunnable(OptionComboTable optionComboTable, VolatilityLabTab plc) {
        owner = optionComboTable;
        payload = plc;
    }

    @Override
    public void run() {
        owner.select(payload);
    }
}
