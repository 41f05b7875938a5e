package feature.configure.data_holders.layout;

import javax.swing.SwingUtilities;

import jclient.ClientContext;

import scanner.similarproducts.SimilarProductsScanCallback;
import scanner.similarproducts.SimilarProductsScanList;

/**
 * Takes a scan list from the service into the panel, with the session's scan parameters, and
 * rebuilds the panel's lookups and source lists on the event thread.
 */
class SimilarProductsSelectionListener implements SimilarProductsScanCallback {
    private final SimilarProductsPanel panel;

    SimilarProductsSelectionListener(SimilarProductsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onScanList(final SimilarProductsScanList scans) {
        SwingUtilities.invokeLater(() -> {
            panel.similarProductsScans = scans;
            panel.scanParameterResponse = ClientContext.getInstance().getScannerManager();
            panel.rebuildMaps();
            panel.refreshSimilarList();
            panel.refreshScanTypeList();
        });
    }
}
