/*
 * Starts a paced calculation of the entry's source on the cache. With probe unset, it does so only
 * when the converted source contains the entry's key, and otherwise does nothing.
 */
package trader.option.combo;

import optionmodel.EquityOptionModel;
import optionmodel.EquityOptionModel$CalculationMode;

class PacedOrderTask implements Runnable {
    final optionmodel.CalculationCache cache;
    final FixRequestEntry entry;

    PacedOrderTask(final FixRequestEntry entry, final optionmodel.CalculationCache cache) {
        this.entry = entry;
        this.cache = cache;
    }

    @Override
    public void run() {
        final String[] probe = ComboContext.probe();
        if (probe != null || Converter.convert(this.entry.source).contains(this.entry.key)) {
            this.cache.calculate(this.entry.source, EquityOptionModel$CalculationMode.PACED);
        }
    }
}
