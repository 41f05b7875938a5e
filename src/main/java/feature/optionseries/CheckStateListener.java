/*
 * Keeps the expiry tab bar's filter check mark in step with a checkbox's item events, and hides
 * the tab bar popup after each event.
 */
package feature.optionseries;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckStateListener implements ItemListener{

    final ExpiryTabBar owner;

    CheckStateListener(ExpiryTabBar owner){
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // With getSentinel() non-null, SELECTED checks the filter early and DESELECTED unchecks
        // it. Without the sentinel, the filter is unchecked on SELECTED.
        int expectedState = ItemEvent.SELECTED;
        if(OptionSeriesPanel.getSentinel()!=null){
            if(e.getStateChange()==ItemEvent.SELECTED){
                ExpiryTabBar.getFilter(owner).setChecked(true);
                ExpiryTabBar.getPopup(owner).setVisible(false);
                return;
            }
            expectedState = ItemEvent.DESELECTED;
        }

        if(e.getStateChange()==expectedState){
            ExpiryTabBar.getFilter(owner).setChecked(false);
        }

        ExpiryTabBar.getPopup(owner).setVisible(false);

    }
}
