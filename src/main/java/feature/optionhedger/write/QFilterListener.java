/*
 * Reapplies the controller's filter each time the quick filter criteria change; the event's
 * contents are not read.
 */
package feature.optionhedger.write;

import trader.common.qfilter.FilterCriteria;
import trader.common.qfilter.FilterEvent;

class QFilterListener implements FilterCriteria {
    final HedgerController writer;

    QFilterListener(HedgerController writer) {
        this.writer = writer;
    }

    @Override
    public void onFilterChanged(FilterEvent event) {
        HedgerController.applyFilter(this.writer);
    }
}
