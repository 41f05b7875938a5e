/*
 * When run, looks up a leg in the table's model whose contract matches this task's contract. If
 * one is found, it hands the leg to the table's overline change handling.
 */
package trader.option.combo;

import jclient.Contract2;

class OverlineChangeTask implements Runnable {
    final Contract2 contract;
    final OptionLegTable table;

    OverlineChangeTask(final OptionLegTable table, final Contract2 contract) {
        this.table = table;
        this.contract = contract;
    }

    @Override
    public void run() {
        final ComboLeg found = ComboContext.findLeg(this.table.optionModel, new LegMatcher(this));
        if (found != null) {
            this.table.processOverlineChange(found);
        }
    }
}
