/*
 * Sets the divider of both split-pane components to 250 when run, so the two panes open with the
 * same split; the owning window is kept alongside them.
 */
package feature.slbrates;

import veldaren.SettingsComponent;

class DividerLocationRunnable implements Runnable {

    final SettingsComponent leftPane;
    final SettingsComponent rightPane;
    final SlbRatesWindow owner;
    
    DividerLocationRunnable( SlbRatesWindow dealerwatchwindow, SettingsComponent rightpane,
      SettingsComponent leftpane) {
        owner = dealerwatchwindow;
        rightPane = rightpane;
        leftPane = leftpane;
    }

    @Override
    public void run() {
        rightPane.setDividerLocation( 250);
        leftPane.setDividerLocation( 250);
    }
}
