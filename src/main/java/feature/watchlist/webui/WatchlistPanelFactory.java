/*
 * Supplies the sidecar panel for a scanner tab: the DataSource hands createPanel a parent window,
 * and the stored scanner state is wrapped in a ScannerContext2.
 */
package feature.watchlist.webui;

import java.awt.Window;

import veldaren.sidecar.DataSource;
import veldaren.sidecar.SidecarDialog;

import scanner.sidecar.SidecarScannerTabState;
import scanner.sidecar.vehicle.ScannerContext2;

import trader.tab.ActivatableContainer;

class WatchlistPanelFactory extends DataSource {

    final SidecarScannerTabState _scanner;
    final ScannerSidecarOpener _owner;

    WatchlistPanelFactory(ScannerSidecarOpener owner, SidecarScannerTabState scanner){
        _owner = owner;
        _scanner = scanner;
    }

    @Override
    public SidecarDialog createPanel(Window parent) {
        // The parent window must be an ActivatableContainer, otherwise the cast throws a
        // ClassCastException.
        return new ScannerContext2((ActivatableContainer) parent, _scanner);
    }
}
