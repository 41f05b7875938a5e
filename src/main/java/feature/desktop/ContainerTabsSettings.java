/*
 * Reads and writes two boolean flags on a window configuration through
 * WindowConfigurationUtilities: one disables container tabs and one makes them not editable. The
 * instance methods ask the provider for its configuration on every call, so they act on whatever
 * configuration it returns at that moment. The static overloads skip the provider and act on a
 * configuration the caller passes in.
 */
package feature.desktop;

import belvalio.IWindowConfigurationProvider;
import belvalio.WindowConfiguration;
import belvalio.WindowConfigurationUtilities;

public class ContainerTabsSettings {
    /**
     * Both the instance and the static methods use these keys, so either route reads and writes
     * the same entries in a given configuration.
     */
    public static final String DISABLED_KEY = "CONTAINER_TABS_DISABLED";
    public static final String NOT_EDITABLE_KEY = "CONTAINER_TABS_NOT_EDITABLE";
    private final IWindowConfigurationProvider provider;

    public ContainerTabsSettings(IWindowConfigurationProvider provider) {
        this.provider = provider;
    }

    public boolean isContainerTabsDisabled() {
        return WindowConfigurationUtilities.isFlagSet(provider.getWindowConfiguration(), DISABLED_KEY);
    }

    public boolean isContainerTabsNotEditable() {
        return WindowConfigurationUtilities.isFlagSet(provider.getWindowConfiguration(), NOT_EDITABLE_KEY);
    }

    public void setContainerTabsDisabled(boolean value) {
        WindowConfigurationUtilities.setFlag(provider.getWindowConfiguration(), DISABLED_KEY, value);
    }

    public void setContainerTabsNotEditable(boolean value) {
        WindowConfigurationUtilities.setFlag(provider.getWindowConfiguration(), NOT_EDITABLE_KEY, value);
    }

    public static void setContainerTabsDisabled(WindowConfiguration cfg, boolean value) {
        WindowConfigurationUtilities.setFlag(cfg, DISABLED_KEY, value);
    }

    public static void setContainerTabsNotEditable(WindowConfiguration cfg, boolean value) {
        WindowConfigurationUtilities.setFlag(cfg, NOT_EDITABLE_KEY, value);
    }

    public static boolean isContainerTabsDisabled(WindowConfiguration cfg) {
        return WindowConfigurationUtilities.isFlagSet(cfg, DISABLED_KEY);
    }

    public static boolean isContainerTabsNotEditable(WindowConfiguration cfg) {
        return WindowConfigurationUtilities.isFlagSet(cfg, NOT_EDITABLE_KEY);
    }
}
