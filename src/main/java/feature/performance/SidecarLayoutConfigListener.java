/*
 * Holds what a sidecar layout needs to be rebuilt and, each time its configuration is loaded
 * again, activates the desktop config, applies the stored window settings through the factory and
 * then shows the task's sidecar beside the parent window. The font type and group are only kept
 * for their getters and play no part in the rebuild.
 */
package feature.performance;

import java.awt.Window;

import belvalio.WindowGroup;
import belvalio.WindowsSettings;

import feature.font.FontType;

import trader.common.DesktopConfig;
import trader.common.factory.ApplicationFactory;
import trader.configuration.ConfigurationListener;

import veldaren.sidecar.SidecarRegistry;

/**
 * Registered under the key of a sidecar layout: when the layout's settings are loaded again its
 * windows are applied anew and the sidecar of the task is shown beside its owner.
 */
class SidecarLayoutConfigListener implements ConfigurationListener {
    private final PerformanceDetailsTask task;
    private final FontType fontType;
    private final WindowGroup group;
    private final WindowsSettings settings;
    private final ApplicationFactory factory;
    private final DesktopConfig desktopConfig;
    private final Window parentWindow;
    private final SidecarRegistry sidecarRegistry;

    SidecarLayoutConfigListener(PerformanceDetailsTask task, FontType fontType, WindowGroup group, WindowsSettings settings, ApplicationFactory factory,
            DesktopConfig desktopConfig, Window parentWindow, SidecarRegistry sidecarRegistry) {
        this.task = task;
        this.fontType = fontType;
        this.group = group;
        this.settings = settings;
        this.factory = factory;
        this.desktopConfig = desktopConfig;
        this.parentWindow = parentWindow;
        this.sidecarRegistry = sidecarRegistry;
    }

    @Override
    public void onConfigurationChanged() {
        // A parent window that is no longer displayable makes the reload do nothing; a null parent
        // still goes ahead.
        if (parentWindow != null && !parentWindow.isDisplayable()) {
            return;
        }
        // Order kept here: activate the desktop config, apply the window settings, and only then
        // show the sidecar.
        desktopConfig.setActive(true);
        factory.applySettings(settings);
        PerformanceWindowLauncher.hideOrShowSidecar(true, parentWindow, sidecarRegistry, task);
    }

    public FontType getFontType() {
        return fontType;
    }

    public WindowGroup getGroup() {
        return group;
    }
}
