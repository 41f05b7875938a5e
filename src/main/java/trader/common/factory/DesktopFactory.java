package trader.common.factory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import belvalio.desktoptab.DesktopTabConfiguration;

import feature.desktop.DesktopConfiguration;

/**
 * Makes the desktops of the application and deals with those that could not be restored.
 */
public final class DesktopFactory {
    private static final Logger LOG = LogManager.getLogger(DesktopFactory.class);
    private static final DesktopFactory INSTANCE = new DesktopFactory();

    private DesktopFactory() {
    }

    public static DesktopFactory instance() {
        return INSTANCE;
    }

    /**
     * Reports a desktop that could not be restored, by its own name or, when it has none, by the
     * default name of its type.
     */
    public void handleFailure(DesktopTabConfiguration configuration, String defaultName) {
        DesktopConfiguration desktop = configuration == null ? null : configuration.getDesktop();
        String name = desktop == null ? null : desktop.getName();
        if (name == null || name.isEmpty()) {
            name = defaultName;
        }
        LOG.error("Unable to restore desktop {}", name);
    }
}
