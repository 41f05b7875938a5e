package feature.desktop;

import belvalio.IWindowConfigurationProvider;
import belvalio.WindowConfiguration;

/**
 * A window whose settings can be edited from the desktop: the desktop finds the settings through
 * the window's configuration.
 */
public interface ConfigurableWindow extends IWindowConfigurationProvider {

    /** The stored settings of the window; null when it has none. */
    @Override
    WindowConfiguration getWindowConfiguration();

    /** Whether the window has settings to edit. */
    default boolean isConfigurable() {
        return getWindowConfiguration() != null;
    }
}
