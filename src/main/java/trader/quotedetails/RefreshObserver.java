/*
 * Observer that reports every change from the observable it watches to its tab as a configuration
 * change, ignoring the argument.
 */
package trader.quotedetails;

import java.util.Observable;
import java.util.Observer;

class RefreshObserver implements Observer {
    
    final QuoteDetailsTab tab;
    
    RefreshObserver(QuoteDetailsTab tab) {
        this.tab = tab;
    }
    
    @Override
    public void update(Observable o, Object arg) {
        QuoteDetailsTab.notifyConfigurationChanged(tab);
    }
};
