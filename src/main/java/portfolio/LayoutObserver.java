package portfolio;

import java.util.Observable;
import java.util.Observer;

import jcolumn.Layout;

/**
 * Hands a new column layout of the portfolio main panel's layout model to the panel, which shows
 * its positions in it.
 */
class LayoutObserver implements Observer {

    final PortfolioMainPanel owner;

    LayoutObserver(PortfolioMainPanel owner) {
        this.owner = owner;
    }

    @Override
    public void update(Observable source, Object arg) {
        if (arg instanceof Layout) {
            owner.applyLayout((Layout) arg);
        }
    }
}
