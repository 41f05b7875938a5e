/*
 * Change listener for a histogram filter view's slider that writes the slider's value into the
 * panel's current filter and stores that filter back in the filter model.
 */
package scanner.sidecar.vehicle;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jutils.StringUtils;

import scanner.AdvancedFilter;

import trader.common.ValidationException;

class FilterSliderListener implements ChangeListener {
    final HistogramFilterView owner;

    FilterSliderListener(HistogramFilterView histogramFilterView) {
        this.owner = histogramFilterView;
    }

    /**
     * Events that arrive while the view is marked as adjusting are ignored. Otherwise the model's
     * filter goes to updateFilter, and only when that returns true is the filter set back with
     * false as the second argument. A ValidationException is logged and the model keeps its
     * filter.
     */
    public void stateChanged(ChangeEvent e) {
        StringUtils[] flags = SidecarScannerTemplate.getFlags();
        if (flags == null && HistogramFilterView.isAdjusting(this.owner)) {
            return;
        }
        AdvancedFilter af = HistogramFilterView.getFilterPanel(this.owner).getFilterModel().getFilter();
        try {
            if (flags != null || this.owner.updateFilter(af)) {
                HistogramFilterView.getFilterPanel(this.owner).getFilterModel().setFilter(af, false);
            }
        } catch (ValidationException e1) {
            StringUtils.logError("Unable to scrape ranking slider value", e1);
        }
    }
}
