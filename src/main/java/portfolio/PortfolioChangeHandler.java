package portfolio;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jutils.StringUtils;

/**
 * Reloads the positions view of the portfolio main panel when the session's portfolio changes.
 */
class PortfolioChangeHandler implements ChangeListener {

    final PortfolioMainPanel owner;

    PortfolioChangeHandler(PortfolioMainPanel owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        StringUtils.runOnEdt(owner::refreshTickerPanel);
    }
}
