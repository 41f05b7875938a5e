package feature.configure.data_holders.layout;

import trader.common.qfilter.FilterChange;
import trader.common.qfilter.FilterCriteria;

/** Refilters the scan types of a panel by the search text. */
class ScanTypeFilterListener implements FilterCriteria {
    private final SimilarProductsPanel panel;

    ScanTypeFilterListener(SimilarProductsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onChange(FilterChange change) {
        // Nothing to filter until the scan parameters are known.
        if (panel.scanParameterResponse != null) {
            panel.refreshScanTypeList();
        }
    }
}
