/*
 * Adapter that passes the filter carried by each filter-criteria change event to the owning filter
 * control's onFilterChanged.
 */
package scanner.sidecar.vehicle;

import trader.common.qfilter.FilterCriteria;
import trader.common.qfilter.FilterEvent;

class QFilterChangeHandler implements FilterCriteria {
    final FilterControl target;

    QFilterChangeHandler(FilterControl filterControl) {
        this.target = filterControl;
    }

    @Override
    public void onChange(FilterEvent evt) {
        this.target.onFilterChanged(evt.getFilter());
    }
}
