package feature.configure.data_holders.layout;

import trader.common.qfilter.FilterChange;
import trader.common.qfilter.FilterCriteria;

/** Refreshes the similar-products list of a panel when its search changes. */
class SimilarProductsFilterListener implements FilterCriteria {
    private final SimilarProductsPanel panel;

    SimilarProductsFilterListener(SimilarProductsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onChange(FilterChange change) {
        // Nothing to show until the service has sent its scans.
        if (panel.similarProductsScans != null) {
            panel.refreshSimilarList();
        }
    }
}
