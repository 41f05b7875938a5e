/*
 * When its window closes, reports to the owner's portfolio tracker that this listener's portfolio
 * was closed.
 */
package investment.portfolio;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import calvarel.ia.PortfolioIf;

class PortfolioWindowCloseListener extends WindowAdapter {

    final PortfolioIf portfolio;
    final ConfigurationFilter owner;

    /**
     * The portfolio is fixed at construction, so each listener reports exactly one portfolio.
     */
    PortfolioWindowCloseListener(ConfigurationFilter owner, PortfolioIf portfolio) {
        this.owner = owner;
        this.portfolio = portfolio;
    }

    @Override
    public void windowClosed(WindowEvent windowEvent) {
        int flow = ConfigurationFilter.flowState();
        // Under flowState 0 a null portfolio is ignored; otherwise the stored value is passed to
        // the tracker unchecked.
        if (flow == 0) {
            if (portfolio == null) {
                return;
            }
        }
        ConfigurationFilter.getPortfolioTracker(owner).portfolioClosed(portfolio);
    }
}
