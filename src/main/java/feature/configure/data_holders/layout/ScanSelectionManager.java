package feature.configure.data_holders.layout;

import jclient.ClientContext;

import jcolumn.ArLayout;
import jcolumn.Layout;
import jcolumn.LayoutKeys;
import jcolumn.LayoutList;

import jutils.StringUtils;

import scanner.ScanType;
import scanner.similarproducts.SimilarProductsScan;

/**
 * Keeps the scanner layouts the settings pages list: the default scanner layout first, then the
 * user's saved layouts of the scanner kind.
 */
public final class ScanSelectionManager {
    private static final ScanSelectionManager INSTANCE = new ScanSelectionManager();

    private ArLayout scannerLayouts;

    private ScanSelectionManager() {
    }

    public static ScanSelectionManager getInstance() {
        return INSTANCE;
    }

    /** The scanner layouts, gathered on first use from the session's saved layouts. */
    public synchronized ArLayout getScannerLayouts() {
        if (scannerLayouts == null) {
            scannerLayouts = new ArLayout();
            scannerLayouts.add(LayoutKeys.SCANNER.defaultLayout());
            final LayoutList saved = ClientContext.getInstance().getLayouts();
            if (saved != null) {
                for (Layout layout : saved) {
                    if (layout != null && layout.getKey() == LayoutKeys.SCANNER && !scannerLayouts.contains(layout)) {
                        scannerLayouts.add(layout);
                    }
                }
            }
        }
        return scannerLayouts;
    }

    /** A scan type without a scan code cannot be chosen. */
    public boolean isScanTypeExcluded(ScanType scanType) {
        return scanType == null || StringUtils.isEmpty(scanType.getScanCode());
    }

    /** The no-scan entry cannot be chosen. */
    public boolean isSimilarScanExcluded(SimilarProductsScan scan) {
        return scan == null || scan.getScanId() == SimilarProductsScan.NONE.getScanId();
    }
}
