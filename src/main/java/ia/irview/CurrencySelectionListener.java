/*
 * Reacts to interest-rate model events by keeping the tab's currency combo and attachment up to
 * date. onEvent hands each event to handleSelection through CollectionUtils.runAsync. When no
 * launch arguments are set, an EC_CHANGED event copies the model's currency into the combo and
 * reattaches the panel, and all other non-value events stop there. Events that get past that point
 * reattach the panel and schedule a focus request, provided their data casts to Currency.
 */
package ia.irview;

import com.ib.jolt.ref.interest.Currency;

import ia.irview.model.InterestRateManager;

import veldaren.wintab.ValueEvent;
import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

import twslaunch.jutils.CollectionUtils;

class CurrencySelectionListener implements WintabEventListener {
    
    final InterestRateTabPanel tabPanel;
    InterestRateManager model;

    public CurrencySelectionListener(InterestRateTabPanel panel, InterestRateManager model) {
        this.tabPanel=panel;
        this.model=model;
    }

    public void handleSelection(WintabEvent ev) {
        // A ValueEvent contributes its payload; any other event is used as the data itself.
        Object d = ev instanceof ValueEvent ? ((ValueEvent)ev).getData() : ev;
        if (InterestRateTabContent.getLaunchArgs() == null) {
            if (ev== WintabEvent.EC_CHANGED) {
                InterestRateTabPanel.getCurrencyCombo(tabPanel).setSelectedItem(model.getCurrency());
                refreshTab();
            }
            if (!(ev instanceof ValueEvent)) return;
        }
        try {
            // The cast acts as the filter: data that is not a Currency throws and is dropped by
            // the catch, while null passes the cast.
            Currency c=(Currency)d;
            refreshTab();
            
            CollectionUtils.runLater(this::requestTabFocus);
        } catch (ClassCastException e) {
            // events that carry no currency are ignored
        }
    }
    
    /**
     * Reattaches the panel only once a tabable has been stored through setTabable; before that it
     * does nothing.
     */
    private void refreshTab() {
        if (InterestRateTabPanel.getTabable(tabPanel) != null){
            InterestRateTabPanel.getTabable(tabPanel).attach(tabPanel);
        }
    }

    @Override
    public void onEvent(WintabEvent ev) {
        CollectionUtils.runAsync(()->dispatchEvent(ev));
    }
    
    private void dispatchEvent(WintabEvent ev) {
        handleSelection(ev);
    }
    
    private void requestTabFocus() {
        InterestRateTabPanel.getContentComponent(tabPanel).requestFocusInWindow();
    }
}
