package feature.watchlist.webui;

import scanner.sidecar.SidecarScannerTabState;

import veldaren.sidecar.DataSource;

/** Opens the scanner of a watchlist tab in a sidecar beside the tab's window. */
final class ScannerSidecarOpener {

    private final SidecarScannerTabState scanner;

    ScannerSidecarOpener(SidecarScannerTabState scanner) {
        this.scanner = scanner;
    }

    /** What makes the scanner's sidecar for a window. */
    DataSource panelFactory() {
        return new WatchlistPanelFactory(this, scanner);
    }
}
