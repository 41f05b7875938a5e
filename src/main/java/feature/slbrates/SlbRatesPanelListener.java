package feature.slbrates;

import feature.slbrates.navigation.NavigationEvent;
import feature.slbrates.navigation.SlbRatesNavigationListener;

/**
 * Passes the navigation events on to the rates panel, which reloads its rows when fee rates
 * arrive.
 */
class SlbRatesPanelListener implements SlbRatesNavigationListener {
    final SlbRatesPanel panel;

    SlbRatesPanelListener(SlbRatesPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onNavigationEvent(NavigationEvent event) {
        panel.onNavigationEvent(event.getType());
    }
}
