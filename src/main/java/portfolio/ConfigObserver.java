package portfolio;

import java.util.Observable;
import java.util.Observer;

import jutils.StringUtils;

/**
 * Shows the portfolio main panel's panels as the portfolio settings now ask, after any change of
 * the settings.
 */
class ConfigObserver implements Observer {

    final PortfolioMainPanel owner;

    ConfigObserver(PortfolioMainPanel owner) {
        this.owner = owner;
    }

    @Override
    public void update(Observable source, Object arg) {
        StringUtils.runOnEdt(owner::refreshPanels);
    }
}
