package feature.performance.portfolio;

import java.util.List;

import javax.swing.SwingUtilities;

import jclient.Contract2;

/**
 * Waits on a host that had no contracts yet: once it has some, fills the combo from them and
 * unregisters itself.
 */
class DateSpinnerConfig implements holdingsExpiriesKey {
    private final PortfolioModel panel;

    DateSpinnerConfig(PortfolioModel panel) {
        this.panel = panel;
    }

    @Override
    public void onEvent(PerformanceEvent event) {
        final PortfolioShortfall host = PortfolioModel.getHostOf(panel);
        List<Contract2> contracts = host.getContracts();
        if (contracts == null || contracts.isEmpty()) {
            return;
        }
        host.removeListener(this);
        PortfolioModel.getListenerHolder(panel).set(null);
        SwingUtilities.invokeLater(() -> PortfolioModel.populateFrom(panel, host));
    }
}
