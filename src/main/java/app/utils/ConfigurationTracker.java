/*
 * Collects the window configurations that ConfigurationFilter accepts and, while the client
 * settings are active, switches each newly collected one off when the tracker was built with
 * enabled set to false.
 */
package app.utils;

import investment.portfolio.ConfigurationFilter;

import java.util.HashSet;
import java.util.Set;

import jclient.ClientContext;

import belvalio.WindowConfiguration;

import trader.common.DesktopConfig;
import trader.common.factory.WindowConfigurationListener;

/** Registry of the window configurations accepted by {@link ConfigurationFilter} */
public class ConfigurationTracker implements WindowConfigurationListener {
    private volatile Set<WindowConfiguration> configurations = new HashSet<>();
    private final boolean enabled;

    protected static final ClientContext getInstance() {
        return ClientContext.current();
    }

    public ConfigurationTracker(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onConfiguration(int n, WindowConfiguration p, DesktopConfig d) {
        if (!ConfigurationFilter.accepts(p) ) return;

        configurations.add(p);

        // The configuration is recorded even when the settings are inactive; only the disabling
        // step depends on the active flag.
        if (!getInstance().settings().isActive() ) return;
        
        if (!enabled) {
            p.setEnabled(false);
        }
    }


    /** @return size of the registry */
    public int size() {
        return configurations.size();
    }
    
    public Set<WindowConfiguration> getConfigurations() {
        // Returns the live set, so callers see later additions.
        return configurations;
    }
}
