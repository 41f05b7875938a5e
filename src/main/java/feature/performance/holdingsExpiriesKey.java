package feature.performance;

import belvalio.Callback;
import belvalio.WindowConfiguration;

import feature.desktop.DesktopConfiguration;

/**
 * Told when a window of a performance layout floats out of its desktop: the window's saved
 * configuration remembers that desktop, so the window goes back to it when restored.
 */
class holdingsExpiriesKey implements Callback<DesktopConfiguration> {
    private final WindowConfiguration configuration;

    holdingsExpiriesKey(WindowConfiguration configuration) {
        this.configuration = configuration;
    }

    protected WindowConfiguration getConfiguration() {
        return configuration;
    }

    @Override
    public void runCall(DesktopConfiguration desktop) {
        if (desktop != null) {
            configuration.setDesktopName(desktop.getName());
            configuration.setTabName(desktop.getTabName());
        }
    }
}
