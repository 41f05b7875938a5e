package feature.configure.data_holders.layout;

import scanner.similarproducts.SimilarProductsService;
import scanner.similarproducts.SimilarProductsServiceListener;

/** When the service's scans change, asks it again for the list the panel shows. */
class SimilarProductsScanListener implements SimilarProductsServiceListener {
    private final SimilarProductsPanel panel;

    SimilarProductsScanListener(SimilarProductsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onScansChanged(SimilarProductsService service) {
        service.requestScans(panel.similarProductsListener);
    }
}
